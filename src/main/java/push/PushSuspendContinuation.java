package push;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.result.Results;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for fetchPushRemoteConfig. Its outcome is wrapped in a Result before being returned.
 */
public final class PushSuspendContinuation extends ContinuationImpl {
    public final PushSuspendSource owner;
    public Object result;
    public int label;

    public PushSuspendContinuation(PushSuspendSource source, Continuation continuation) {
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
        // The suspension marker passes through unwrapped. Any other outcome is boxed in a Result,
        // so callers can tell the two apart.
        return fetchPushRemoteConfigObject == coroutineSingletons ? fetchPushRemoteConfigObject : Results.box(fetchPushRemoteConfigObject);
    }
}
