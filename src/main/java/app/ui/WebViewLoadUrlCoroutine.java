package app.ui;

import android.webkit.WebView;

import androidx.vectordrawable.graphics.drawable.g_2;

import app.basics.Unit;
import coroutines.context.Continuation;
import app.coroutines.SuspendLambda;
import app.functions.Function2;
import app.scope.CoroutineScope2;
import app.suspend.CoroutineSingletons;

/**
 * Loads a URL into the holder's WebView from a coroutine.
 */
public final class WebViewLoadUrlCoroutine extends SuspendLambda implements Function2 {
    public final WebViewHolder holder;
    public final String url;

    public WebViewLoadUrlCoroutine(String str, WebViewHolder webViewHolder, Continuation continuation) {
        this.url = str;
        this.holder = webViewHolder;
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new WebViewLoadUrlCoroutine(this.url, this.holder, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((WebViewLoadUrlCoroutine) create((CoroutineScope2) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        g_2.s0(obj);
        // A null url does nothing. An unset webView ends in a throw that the catch below absorbs.
        // In both cases nothing loads, and the coroutine still returns Unit.
        try {
            String str = this.url;
            if (str != null) {
                WebView webView = this.holder.webView;
                if (webView == null) {
                    g_2.u0("webView");
                    throw null;
                }
                webView.loadUrl(str);
            }
        } catch (Exception e) {
        }
        return Unit.INSTANCE;
    }
}
