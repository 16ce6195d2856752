/*
 * Loads a URL into the WebView of the given web-service fragment. A null URL does nothing. Any
 * exception during the load, including an unset webView field, is caught and dropped. create and
 * invoke follow the usual suspend-lambda pattern, and the body runs without suspending.
 */
package app.ui;

import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class WebViewLoadUrlCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final WebServiceFragment2 holder;
    public final String url;

    public WebViewLoadUrlCoroutine(String str, WebServiceFragment2 webViewHolder, Continuation continuation) {
        super(2, continuation);
        this.url = str;
        this.holder = webViewHolder;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new WebViewLoadUrlCoroutine(this.url, this.holder, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((WebViewLoadUrlCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // The try covers the unset-webView throw below as well, so that case ends silently.
        try {
            String str = this.url;
            // A null URL leaves the current page as it is.
            if (str != null) {
                WebView webView = this.holder.webView;
                if (webView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
                webView.loadUrl(str);
            }
        } catch (Exception e) {
        }
        return Unit.INSTANCE;
    }
}
