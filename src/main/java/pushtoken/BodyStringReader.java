/*
 * Suspend lambda tied to a single Response. Every invoke call creates a new instance through
 * create and runs its body immediately.
 */
package pushtoken;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Читает тело ответа как строку; без тела возвращает пустую строку.
 */
public final class BodyStringReader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Response $this_bodyString;

    public BodyStringReader(Response $receiver, Continuation $completion) {
        super(2, $completion);
        this.$this_bodyString = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // If the coroutine was resumed with a failure, that exception is thrown here before any
        // reading.
        kotlin.ResultKt.throwOnFailure($result);
        ResponseBody body = $this_bodyString.body();
        if (body != null) {
            // string() buffers the entire body and closes it, so a second read of the same
            // response body cannot succeed.
            String text = body.string();
            if (text != null) {
                return text;
            }
        }
        return "";
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new BodyStringReader($this_bodyString, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The scope is unused, and the new instance starts with Unit as its resume value.
        return ((BodyStringReader) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
