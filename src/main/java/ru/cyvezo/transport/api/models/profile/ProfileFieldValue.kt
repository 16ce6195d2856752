package ru.cyvezo.transport.api.models.profile

/**
 * The value of a profile field as exchanged with the server (encrypted JSON): the field's [data]
 * (a string, a number, or an object for the e-mail fields) and a one-time [hash] that is also
 * part of the request token.
 */
data class ProfileFieldValue<T>(
    val data: T,
    val hash: String? = null,
)
