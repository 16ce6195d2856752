/*
 * Resume frame for SignupRepositoryImpl.signup: the resumed value goes into result, label gets its
 * top bit set, and signup is re-entered with a null first argument and this continuation.
 */
package auth;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class TopicSubscribeContinuation extends ContinuationImpl {
    public final SignupRepositoryImpl owner;
    public Object result;
    public int label;
    /**
     * Nothing in this class assigns topic, so it stays null unless other code sets it.
     */
    public String topic;

    public TopicSubscribeContinuation(SignupRepositoryImpl owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return owner.signup(null, this);
    }
}
