/*
 * Suspension state for the static TokenRepository.loadToken, which takes the repository
 * explicitly. invokeSuspend records the resumed value and calls loadToken with owner and this
 * continuation, so that the call continues from label.
 */
package push;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TokenContinuation extends ContinuationImpl {
    public final TokenRepository owner;
    public Object result;
    public int label;
    public TokenRepository repository;

    public TokenContinuation(TokenRepository repository, Continuation continuation) {
        super(continuation);
        this.owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        return TokenRepository.loadToken(this.owner, this);
    }
}
