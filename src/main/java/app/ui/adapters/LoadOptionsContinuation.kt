package app.ui.adapters

/**
 * A suspending loader of list options; WarningsContinuation holds its state between resumptions
 * and resumes [load] with itself.
 */
abstract class LoadOptionsContinuation {
    abstract suspend fun load(params: Any?): Any?
}
