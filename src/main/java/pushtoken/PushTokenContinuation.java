/*
 * Continuation for TokenApi.invalidateToken that records the resume value and re-enters
 * invalidateToken with itself.
 */
package pushtoken;

import okhttp3.Response;

import kotlin.coroutines.Continuation;

import app.result.Results;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PushTokenContinuation extends ContinuationImpl {
    public TokenApi L$0;
    public Response L$1;
    public Object result;
    public int label;
    /**
     * The client whose invalidateToken is re-entered on every resume.
     */
    public final TokenApi apiClient;

    public PushTokenContinuation(TokenApi apiClient, Continuation completion) {
        super(completion);
        this.apiClient = apiClient;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // The top bit marks a resumption, so invalidateToken continues from label instead of
        // starting over.
        label |= 0x80000000;
        Object o = apiClient.invalidateToken(null, this);
        // A suspension marker is returned as is so that the caller suspends too, while a completed
        // value goes through Results.box.
        if (o == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return o;
        }
        return Results.box(o);
    }
}
