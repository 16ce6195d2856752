/*
 * Runs as a coroutine body that loads a stored URL into the owning fragment's WebView; create
 * copies url and owner into a fresh instance for each launch, and invoke runs that copy at once.
 */
package app.ui;

import android.webkit.WebView;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class LoadUrlJob2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VirtualCardPayFragment owner;
    public final String url;

    public LoadUrlJob2(String str, VirtualCardPayFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.url = str;
        this.owner = fragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadUrlJob2(this.url, this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadUrlJob2) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before touching the view.
        kotlin.ResultKt.throwOnFailure(obj);
        String str = this.url;
        // Does nothing when the URL or the WebView is null, so it never suspends and always
        // returns Unit.
        if (str != null) {
            WebView webView = this.owner.webView;
            if (webView != null) {
                webView.loadUrl(str);
            }
        }
        return Unit.INSTANCE;
    }
}
