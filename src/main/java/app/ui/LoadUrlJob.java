/*
 * A coroutine body that loads a URL into the host fragment's WebView. invoke builds a fresh copy
 * through create and runs invokeSuspend directly, and the body never suspends. A null url does
 * nothing. Any Exception raised inside, including the one thrown for an unset webView, is
 * discarded, and the result is always Unit.
 */
package app.ui;

import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class LoadUrlJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final String url;
   public final WebServiceFragment host;

   public LoadUrlJob(String url, WebServiceFragment host, Continuation completion) {
      super(2, completion);
      this.url = url;
      this.host = host;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new LoadUrlJob(this.url, this.host, completion);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // A new instance bound to the given completion runs the body, so this object stays reusable
      // for later launches.
      LoadUrlJob job = (LoadUrlJob) this.create((CoroutineScope) scope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      job.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows if the incoming result carries a failure, before any work is done.
      kotlin.ResultKt.throwOnFailure(result);

      try {
         String url = this.url;
         if (url != null) {
            WebView webView = this.host.webView;
            if (webView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("webView");
               throw null;
            }

            webView.loadUrl(url);
         }
      } catch (Exception e) {
      }

      return Unit.INSTANCE;
   }
}
