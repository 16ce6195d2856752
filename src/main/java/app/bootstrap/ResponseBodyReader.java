package app.bootstrap;

import okhttp3.Response;
import okhttp3.ResponseBody;

import kotlin.jvm.functions.Function2;

/** Suspending lambda that returns the HTTP response body as a string, defaulting to empty. */
public final class ResponseBodyReader extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    /** Response whose body is read. */
    public final Response response;

    public ResponseBodyReader(Response response, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.response = response;
    }

    @Override
    public Object invoke(Object object, Object completion) {
        // The first argument must be a CoroutineScope or the cast throws, even though create ignores it.
        return ((ResponseBodyReader) create((kotlinx.coroutines.CoroutineScope) object,
                (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public kotlin.coroutines.Continuation create(Object object, kotlin.coroutines.Continuation completion) {
        return new ResponseBodyReader(response, completion);
    }

    public Object invokeSuspend(Object $result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons $COROUTINE_SUSPENDED = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure($result);
        ResponseBody body = response.body();
        // Both a missing body and null text yield an empty string, so this lambda never returns
        // null.
        if (body == null) return "";
        String text = body.string();
        if (text == null) return "";
        return text;
    }
}
