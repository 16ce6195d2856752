package app.channels

import kotlinx.coroutines.channels.SendChannel

/** The channel a producer block sends its values into. */
typealias MessageChannel = SendChannel<Any?>
