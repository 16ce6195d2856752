// Stand-in for the RuStore SDK (not served): the members the app's code calls.
package result

/** The code an SDK call finished with. */
data class ResultCode(val code: Int)
