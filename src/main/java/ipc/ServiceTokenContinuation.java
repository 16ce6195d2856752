/*
 * Resume frame for the static TokenSource.fetchToken, which is re-entered with the stored token
 * source and this continuation after the resumed value is saved and label's top bit is set.
 */
package ipc;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

public final class ServiceTokenContinuation extends ContinuationImpl {
    public Object result;
    public final TokenSource tokenSource;
    public int label;

    public ServiceTokenContinuation(TokenSource tokenSource, Continuation completion) {
        super(completion);
        this.tokenSource = tokenSource;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return TokenSource.fetchToken(tokenSource, this);
    }
}
