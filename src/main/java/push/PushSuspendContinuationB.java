package push;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.result.Results;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for fetchPushRemoteConfig. It resumes the same way as PushSuspendContinuation.
 */
public final class PushSuspendContinuationB extends ContinuationImpl {
    public final PushSuspendSource owner;
    public Object result;
    public int label;

    public PushSuspendContinuationB(PushSuspendSource source, Continuation continuation) {
        super(continuation);
        this.owner = source;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        Object fetchPushRemoteConfigObject = this.owner.fetchPushRemoteConfig(null, this);
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // COROUTINE_SUSPENDED is returned as is. Every other value is wrapped in a new Result
        // before it goes back to the caller.
        return fetchPushRemoteConfigObject == coroutineSingletons ? fetchPushRemoteConfigObject : Results.box(fetchPushRemoteConfigObject);
    }
}
