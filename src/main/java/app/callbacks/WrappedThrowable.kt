package app.callbacks

/**
 * The failure a data store reports when its file cannot be read (DataStore's
 * CorruptionException), as the push SDK's corruption handlers receive it.
 */
typealias WrappedThrowable = androidx.datastore.core.CorruptionException
