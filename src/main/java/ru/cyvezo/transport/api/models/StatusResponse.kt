/*
 * Model holding only an integer status code, with no payload.
 */
package ru.cyvezo.transport.api.models

data class StatusResponse(
    val status: Int
)
