/*
 * Holds the suspended state of PushService.processState. The service and the state being processed
 * are saved across suspension, and resultValue takes the resumed value. invokeSuspend re-enters
 * processState with this object as its continuation.
 */
package push.service;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ProcessStateContinuation extends ContinuationImpl {
    public final PushService service;
    public PushService savedOwner;
    public Object savedState;
    public Object resultValue;
    public int resumeState;

    public ProcessStateContinuation(PushService pushService, Continuation continuation) {
        super(continuation);
        this.service = pushService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        // The sign bit tells the suspending function that it is being resumed.
        this.resumeState |= Integer.MIN_VALUE;
        return this.service.processState(null, this);
    }
}
