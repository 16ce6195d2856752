package ru.cyvezo.transport.cache

import app.common2.DateFormats
import java.text.ParseException
import java.text.SimpleDateFormat

/**
 * Turns a server time such as "20240131235959" (DateFormats.serverFull) into epoch milliseconds,
 * the way the sync code stores the `updated` column: a missing or unparseable value gives -1.
 */
internal fun serverTimeMillis(value: String?): Long {
    if (value == null) return -1L
    return try {
        SimpleDateFormat(DateFormats.getServerFull()).parse(value)?.time ?: -1L
    } catch (e: ParseException) {
        -1L
    }
}
