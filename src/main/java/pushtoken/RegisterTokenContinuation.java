/*
 * Continuation for TokenApiProvider.registerToken that stores the resume value and re-enters
 * registerToken with itself when resumed.
 */
package pushtoken;

import app.host.session.TokenApiProvider;

import kotlin.coroutines.Continuation;

import app.result.Results;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RegisterTokenContinuation extends ContinuationImpl {
    public final TokenApiProvider api;
    public Object result;
    public int label;

    public RegisterTokenContinuation(TokenApiProvider api, Continuation completion) {
        super(completion);
        this.api = api;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The top bit marks a resumption, so registerToken continues from its saved label instead
        // of starting over.
        label |= 0x80000000;
        Object o = api.registerToken(null, this);
        // The suspension marker is passed through, and completed values are boxed with
        // Results.box.
        if (o == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return o;
        }
        return Results.box(o);
    }
}
