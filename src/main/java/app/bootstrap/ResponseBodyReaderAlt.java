package app.bootstrap;

import androidx.vectordrawable.graphics.drawable.g_2;

import okhttp3.Response;
import okhttp3.ResponseBody;

import y2.p_2;

/** Suspending lambda that returns the HTTP response body as a string, defaulting to empty. */
public final class ResponseBodyReaderAlt extends s2.i_2 implements p_2 {
    /** Response whose body is read. */
    public final Response response;

    public ResponseBodyReaderAlt(Response response, q2.f_2 completion) {
        super(2, completion);
        this.response = response;
    }

    @Override
    public Object invoke(Object object, Object completion) {
        // The first argument must be an i3.g0_2 or the cast throws, even though create ignores it.
        return ((ResponseBodyReaderAlt) create((i3.g0_2) object,
                (q2.f_2) completion)).invokeSuspend(m2.m_2.a);
    }

    @Override
    public q2.f_2 create(Object object, q2.f_2 completion) {
        return new ResponseBodyReaderAlt(response, completion);
    }

    public Object invokeSuspend(Object $result) {
        r2.a_2 $COROUTINE_SUSPENDED = r2.a_2.COROUTINE_SUSPENDED;
        g_2.s0($result);
        ResponseBody body = response.o;
        // Both a missing body and null text yield an empty string, so this lambda never returns
        // null to its caller.
        if (body == null) return "";
        String text = body.k();
        if (text == null) return "";
        return text;
    }
}
