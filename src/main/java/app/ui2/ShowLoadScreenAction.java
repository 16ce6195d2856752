/*
 * Coroutine body that shows the plain loading overlay of a TransportCardFragment: loadView becomes
 * View.VISIBLE (0) and loadViewBlue is set to View.GONE (8). invoke builds a new instance for the
 * continuation and runs it at once without suspending.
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

public final class ShowLoadScreenAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TransportCardFragment loadScreen;

    public ShowLoadScreenAction(TransportCardFragment payFragment, Continuation continuation) {
        super(2, continuation);
        this.loadScreen = payFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowLoadScreenAction(this.loadScreen, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowLoadScreenAction showLoadScreenAction = (ShowLoadScreenAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        showLoadScreenAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        TransportCardFragment payFragment = this.loadScreen;

        View view = payFragment.loadView;
        // Both views are late-initialised; touching one before the fragment sets it throws
        // UninitializedPropertyAccessException with the property name.
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadView");
            throw null;
        }
        view.setVisibility(0);
        View view2 = payFragment.loadViewBlue;
        if (view2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadViewBlue");
            throw null;
        }
        // loadViewBlue is hidden as well, so only the plain overlay shows; HideLoadScreenAction
        // later sets both to GONE.
        view2.setVisibility(8);
        return Unit.INSTANCE;
    }
}
