// Stand-in for the RuStore SDK (not served): the members the app's code calls.
package result

/** The error an SDK call failed with. */
open class ResultError(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
