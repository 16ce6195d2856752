/*
 * Holds the suspended state of PushService.awaitCompletion between resumptions. The owning service
 * and the Completer are kept in the saved fields, and resultValue takes the value the coroutine is
 * resumed with. invokeSuspend then re-enters awaitCompletion with this object as its continuation.
 */
package push.service;

import app.async.task.Completer;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class AwaitCompletionContinuation extends ContinuationImpl {
    public final PushService service;
    public PushService savedOwner;
    public Completer savedRequest;
    public Object resultValue;
    public int resumeState;

    public AwaitCompletionContinuation(PushService pushService, Continuation continuation) {
        super(continuation);
        this.service = pushService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        // The sign bit tells the suspending function that it is being resumed.
        this.resumeState |= Integer.MIN_VALUE;
        return this.service.awaitCompletion(null, this);
    }
}
