package app.ui2;

import android.view.View;
import androidx.vectordrawable.graphics.drawable.RuntimeSupport;
import concurrent.CoroutineScope2;
import core.Unit;

public final class ShowDotsBackCoroutine extends suspending.SuspendLambda implements functions.Function2 {
    public final SplashFragment fragment;

    public ShowDotsBackCoroutine(SplashFragment splashFragment, coroutines.context.Continuation continuation) {
        super(2, continuation);
        this.fragment = splashFragment;
    }

    @Override
    public final coroutines.context.Continuation create(Object obj, coroutines.context.Continuation continuation) {
        return new ShowDotsBackCoroutine(fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ShowDotsBackCoroutine showDotsBackCoroutine = (ShowDotsBackCoroutine) create((CoroutineScope2) obj, (coroutines.context.Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        showDotsBackCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        intrinsics.CoroutineSingletons coroutineSingletons = intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        RuntimeSupport.throwOnFailure(obj);
        SplashFragment splashFragment = fragment;
        View view = splashFragment.dotsFront;
        if (view != null) {
            view.setVisibility(0);
            View view2 = splashFragment.dotsBack;
            if (view2 != null) {
                view2.setVisibility(0);
                return Unit.INSTANCE;
            }
            RuntimeSupport.throwUninitialized("dotsBack");
            throw null;
        }
        RuntimeSupport.throwUninitialized("dotsFront");
        throw null;
    }
}
