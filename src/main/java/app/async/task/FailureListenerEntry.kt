package app.async.task

import java.util.concurrent.Executor

/** A listener told about both outcomes of a task: its result and its failure. */
interface TaskListener : SuccessListener<Any?>, FailureListener

/**
 * A listener registered on a task with the executor it is told on (null: the task's own
 * dispatch). The success dispatch (SwitchFunction1 kind 11) and the failure dispatch
 * (ListenerDispatchAction) read the same entry; a null listener is skipped.
 */
class FailureListenerEntry(
    @JvmField val listener: TaskListener?,
    @JvmField val executor: Executor?
)
