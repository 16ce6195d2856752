/*
 * Bridges an OkHttp Call to a cancellable coroutine. As the HTTP callback it resumes the
 * continuation with the response or the IO error, and as a Function1 it acts as the cancellation
 * handler that cancels the call.
 */
package network;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

import java.io.IOException;

import kotlin.Unit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.internal.connection.RealCall;

import kotlin.jvm.functions.Function1;

/**
 * Возобновляет продолжение по результату HTTP-запроса и отменяет запрос при отмене продолжения.
 */
public final class ResumingCallback implements Callback, Function1 {
    public final Call call;
    public final CancellableContinuation continuation;

    public ResumingCallback(Call call, CancellableContinuationImpl continuation) {
        this.call = call;
        this.continuation = continuation;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // Skipped once the call is cancelled, because cancelling in invoke makes OkHttp report a
        // failure for a continuation that is already cancelled; the cast assumes the call is
        // OkHttp's RealCall.
        if (!((RealCall) call).isCanceled()) {
            Object failure = kotlin.ResultKt.createFailure(e);
            continuation.resumeWith(failure);
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // Any HTTP status resumes as a success value, because no status check is made here.
        continuation.resumeWith(response);
    }

    @Override
    public final Object invoke(Object e) {
        try {
            // Exceptions from cancel are swallowed so the cancellation handler cannot throw.
            call.cancel();
        } catch (Throwable ignored) {
            // ошибки при отмене запроса игнорируются
        }
        return Unit.INSTANCE;
    }
}
