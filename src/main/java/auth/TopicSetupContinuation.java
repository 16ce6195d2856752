/*
 * Resume frame for LoginRepositoryImpl.login: invokeSuspend stores the resumed value in result,
 * sets label's top bit and calls login again with a null first argument and itself.
 */
package auth;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class TopicSetupContinuation extends ContinuationImpl {
    public final LoginRepositoryImpl source;
    public Object result;
    public int label;
    public LoginRepositoryImpl repository;

    public TopicSetupContinuation(LoginRepositoryImpl source, Continuation completion) {
        super(completion);
        this.source = source;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The OR keeps label's other bits, so a label of 2 becomes 0x80000002 before login is
        // re-entered.
        this.label |= 0x80000000;
        return source.login(null, this);
    }
}
