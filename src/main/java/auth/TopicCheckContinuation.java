/*
 * Resume frame for LoginRepositoryImpl.loginForFeatures: invokeSuspend records the resumed value,
 * flags label and re-enters loginForFeatures with a null first argument and this object as its
 * continuation.
 */
package auth;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class TopicCheckContinuation extends ContinuationImpl {
    public final LoginRepositoryImpl source;
    public Object result;
    public int label;

    public TopicCheckContinuation(LoginRepositoryImpl source, Continuation completion) {
        super(completion);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR sets only the top bit and keeps the lower bits, so a label of 1 becomes 0x80000001.
        this.label |= 0x80000000;
        return source.loginForFeatures(null, this);
    }
}
