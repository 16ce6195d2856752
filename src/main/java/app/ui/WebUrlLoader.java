package app.ui;

import android.webkit.WebView;

import androidx.vectordrawable.graphics.drawable.g_2;

import i3.g0_2;
import m2.m_2;
import coroutines.context.f_2;
import r2.a_2;
import s2.i_2;
import y2.p_2;

/**
 * Coroutine body of arity 2, per super(2, ...). When run, it loads url into the fragment's
 * WebView.
 */
public final class WebUrlLoader extends i_2 implements p_2 {

    public final String url;
    public final PayWebFragment webHolder;

    public WebUrlLoader(String url, PayWebFragment payWebFragment, f_2 continuation) {
        super(2, continuation);
        this.url = url;
        this.webHolder = payWebFragment;
    }

    @Override
    public final f_2 create(Object value, f_2 continuation) {
        // Each start gets a fresh instance that carries the same url and fragment.
        return new WebUrlLoader(this.url, this.webHolder, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((WebUrlLoader) create((g0_2) scope, (f_2) continuation)).invokeSuspend(m_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        g_2.s0(result);
        String url = this.url;
        // A null url or a missing WebView skips loading, and the coroutine still completes
        // normally.
        if (url != null) {
            // The WebView is read when the body runs, not at construction, so it sees the
            // fragment's state at that time.
            WebView webView = this.webHolder.webView;
            if (webView != null) {
                webView.loadUrl(url);
            }
        }
        return m_2.a;
    }
}
