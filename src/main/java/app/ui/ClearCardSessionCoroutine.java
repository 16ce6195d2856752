package app.ui;

import androidx.vectordrawable.graphics.drawable.g_2;

import coroutines.context.Continuation;
import core.Unit;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import lambdas.SuspendLambda;
import ru.cyvezo.transport.App;
import ru.cyvezo.transport.fragment.VirtualCardViewModel;
import scopes.CoroutineScope2;

/**
 * Clears the shared current screen for some start values, then hands startAnimation to
 * messageLive.
 */
public final class ClearCardSessionCoroutine extends SuspendLambda implements Function2 {
    public final int startAnimation;
    public final VirtualCardViewModel viewModel;

    public ClearCardSessionCoroutine(int startAnimation, Continuation continuation, VirtualCardViewModel virtualCardViewModel) {
        super(2, continuation);
        this.startAnimation = startAnimation;
        this.viewModel = virtualCardViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearCardSessionCoroutine(this.startAnimation, continuation, this.viewModel);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope2 coroutineScope = (CoroutineScope2) scope;
        Continuation continuation = (Continuation) completion;
        return ((ClearCardSessionCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        g_2.s0(obj);
        try {
            // The screen is cleared under App.lock only when startAnimation matches neither
            // stateActive nor stateInactive. Any exception is swallowed so the step below still
            // runs.
            if (this.startAnimation != this.viewModel.stateActive && this.startAnimation != this.viewModel.stateInactive) {
                synchronized (App.lock) {
                    App.currentScreen = null;
                }
            }
        } catch (Exception unused) {
        }
        // Runs in every case, after any clearing attempt.
        this.viewModel.messageLive.k(new Integer(this.startAnimation));
        return Unit.INSTANCE;
    }
}
