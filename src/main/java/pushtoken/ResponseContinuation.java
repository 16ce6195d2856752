/*
 * Continuation for TokenApi.fetchToken that saves the resume value and passes itself back into
 * fetchToken on resume.
 */
package pushtoken;

import okhttp3.Response;

import kotlin.coroutines.Continuation;

import app.result.Results;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResponseContinuation extends ContinuationImpl {
    public Response response;
    public Object result;
    public int label;
    public final TokenApi apiClient;

    public ResponseContinuation(TokenApi apiClient, Continuation completion) {
        super(completion);
        this.apiClient = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The top bit flags a re-entry, so fetchToken resumes at the saved label.
        label |= 0x80000000;
        Object o = apiClient.fetchToken(null, null, this);
        // The suspension marker propagates unchanged; otherwise the result is boxed by
        // Results.box.
        if (o == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return o;
        }
        return Results.box(o);
    }
}
