/*
 * Coroutine body that loads a URL into the WebView held by a PayWebFragment. create builds a fresh
 * instance with the same url and fragment for each run. invoke creates one and runs invokeSuspend
 * on it at once. invokeSuspend never suspends: it loads the page when both the url and the
 * fragment's webView are non-null, and otherwise does nothing.
 */
package app.ui;

import android.webkit.WebView;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class WebUrlLoader extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String url;
    public final PayWebFragment webHolder;

    public WebUrlLoader(String url, PayWebFragment payWebFragment, Continuation continuation) {
        super(2, continuation);
        this.url = url;
        this.webHolder = payWebFragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new WebUrlLoader(this.url, this.webHolder, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((WebUrlLoader) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows the failure carried in result, if there is one, before any work is done.
        kotlin.ResultKt.throwOnFailure(result);
        String url = this.url;
        if (url != null) {
            // webView is read when the body runs, not when the coroutine is created, so a view
            // that is null by then is skipped.
            WebView webView = this.webHolder.webView;
            if (webView != null) {
                webView.loadUrl(url);
            }
        }
        return Unit.INSTANCE;
    }
}
