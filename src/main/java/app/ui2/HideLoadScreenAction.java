/*
 * Coroutine body that hides both loading overlays of a TransportCardFragment, loadView and
 * loadViewBlue, by setting each to View.GONE (8). invoke creates a fresh instance for the given
 * continuation and runs it straight through without suspending.
 */
package app.ui2;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class HideLoadScreenAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TransportCardFragment loadScreen;

    public HideLoadScreenAction(TransportCardFragment payFragment, Continuation continuation) {
        super(2, continuation);
        this.loadScreen = payFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HideLoadScreenAction(this.loadScreen, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        HideLoadScreenAction hideLoadScreenAction = (HideLoadScreenAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        hideLoadScreenAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        TransportCardFragment payFragment = this.loadScreen;

        View view = payFragment.loadView;
        // The views are late-initialised properties; reading one before the fragment assigns it
        // throws UninitializedPropertyAccessException naming that property, so this must run only
        // after the fragment's views exist.
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadView");
            throw null;
        }
        // Both overlays end hidden here, whereas ShowLoadScreenAction makes loadView visible and
        // keeps loadViewBlue hidden.
        view.setVisibility(8);
        View view2 = payFragment.loadViewBlue;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadViewBlue");
            throw null;
        }
        view2.setVisibility(8);
        return Unit.INSTANCE;
    }
}
