/*
 * Holds the suspended state of PushService.revokeToken. The service and the token being revoked
 * are saved across suspension, and resultValue takes the resumed value. invokeSuspend re-enters
 * revokeToken with this object as its continuation.
 */
package push.service;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class RevokeTokenContinuation extends ContinuationImpl {
    public final PushService service;
    public PushService savedOwner;
    public String savedToken;
    public Object resultValue;
    public int resumeState;

    public RevokeTokenContinuation(PushService pushService, Continuation continuation) {
        super(continuation);
        this.service = pushService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.resultValue = obj;
        // The sign bit tells the suspending function that it is being resumed.
        this.resumeState |= Integer.MIN_VALUE;
        return this.service.revokeToken(null, this);
    }
}
