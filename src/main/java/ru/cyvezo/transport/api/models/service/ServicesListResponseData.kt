package ru.cyvezo.transport.api.models.service

/**
 * Payload of a services list response: the partner services ([servicesList]).
 */
data class ServicesListResponseData(
    val servicesList: List<ServiceItem>,
)
