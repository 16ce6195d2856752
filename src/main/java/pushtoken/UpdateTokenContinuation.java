/*
 * Continuation for TokenApiProvider.updateToken that keeps the resume value and calls updateToken
 * again with itself when resumed.
 */
package pushtoken;

import app.host.session.TokenApiProvider;

import kotlin.coroutines.Continuation;

import app.result.Results;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateTokenContinuation extends ContinuationImpl {
    public final TokenApiProvider api;
    public Object result;
    public int label;

    public UpdateTokenContinuation(TokenApiProvider api, Continuation completion) {
        super(completion);
        this.api = api;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Marking the top bit makes updateToken treat the call as a resumption from its saved
        // label.
        label |= 0x80000000;
        Object o = api.updateToken(null, null, this);
        // Suspension is signalled upward by returning the marker unchanged, and any other value is
        // boxed by Results.box.
        if (o == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return o;
        }
        return Results.box(o);
    }
}
