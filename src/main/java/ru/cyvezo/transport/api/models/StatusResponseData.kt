/*
 * Same single integer status field as StatusResponse, under another type.
 */
package ru.cyvezo.transport.api.models

data class StatusResponseData(
    val status: Int
)
