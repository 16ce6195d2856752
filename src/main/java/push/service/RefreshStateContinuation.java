/*
 * Holds the suspended state of PushService.refreshState. The service is saved across suspension,
 * and resultValue takes the value passed back on resume. invokeSuspend re-enters refreshState with
 * this object as its continuation.
 */
package push.service;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class RefreshStateContinuation extends ContinuationImpl {
    public final PushService service;
    public PushService savedOwner;
    public Object resultValue;
    public int resumeState;

    public RefreshStateContinuation(PushService pushService, Continuation continuation) {
        super(continuation);
        this.service = pushService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        // The sign bit tells the suspending function that it is being resumed.
        this.resumeState |= Integer.MIN_VALUE;
        return this.service.refreshState(this);
    }
}
