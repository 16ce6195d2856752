/*
 * Puts SignupFragment into its loading state by setting the loading flag and showing loadView.
 * create makes a fresh instance for the same fragment, and invoke runs it once with Unit.
 */
package app.ui2;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class LoadViewContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SignupFragment fragment;

    public LoadViewContinuation(SignupFragment fragment, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LoadViewContinuation(fragment, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        LoadViewContinuation task = (LoadViewContinuation) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        SignupFragment fragment = this.fragment;
        // The flag is set before the view check, so an uninitialized loadView leaves loading true
        // while the exception propagates.
        fragment.loading = true;
        View view = fragment.loadView;
        // loadView must be initialized before this runs; otherwise an
        // UninitializedPropertyAccessException reaches the caller.
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("loadView");
            throw null;
        }
        view.setVisibility(View.VISIBLE);
        return Unit.INSTANCE;
    }
}
