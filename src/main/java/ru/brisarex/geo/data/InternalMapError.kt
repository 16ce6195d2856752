package ru.brisarex.geo.data

/**
 * A failure inside the SDK (an image or JSON conversion, an asset read).
 */
data class InternalMapError(override val cause: Throwable?) : MapError()
