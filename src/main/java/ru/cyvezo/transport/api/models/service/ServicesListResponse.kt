package ru.cyvezo.transport.api.models.service

/**
 * Body of {region}/service/list/...: the [status] code and the [list] of partner services.
 */
data class ServicesListResponse(
    val status: Int,
    val list: List<ServiceItem>? = null,
)
