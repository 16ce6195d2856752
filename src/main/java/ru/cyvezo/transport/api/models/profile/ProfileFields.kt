package ru.cyvezo.transport.api.models.profile

/**
 * Names of the user profile fields, used as the {field} path segment of
 * {region}/profile/{field}/{token}/{signature} (read with GET, written with POST).
 */
object ProfileFields {
    const val EMAIL_ADDRESS = "email_address"
    const val EMAIL_NOTIFY = "email_notify"
    const val EMAIL_NEWS = "email_news"
    const val NAME_FIRST = "name_first"
    const val NAME_LAST = "name_last"
}
