/*
 * Suspend lambda bound to one Response. Each invocation builds a fresh copy through create and
 * runs it at once.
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
public final class BodyStringLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Response $this_bodyString;

    public BodyStringLambda(Response $receiver, Continuation $completion) {
        super(2, $completion);
        this.$this_bodyString = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // A failed resume value is rethrown before the body is touched.
        kotlin.ResultKt.throwOnFailure($result);
        ResponseBody body = $this_bodyString.body();
        if (body != null) {
            // ResponseBody.string reads the whole body into memory and closes it, so the body can
            // be consumed only once.
            String text = body.string();
            if (text != null) {
                return text;
            }
        }
        return "";
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new BodyStringLambda($this_bodyString, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The scope argument is ignored, and the fresh instance runs with Unit as its resume
        // value.
        return ((BodyStringLambda) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
