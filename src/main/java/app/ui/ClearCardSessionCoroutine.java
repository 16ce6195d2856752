/*
 * Publishes an animation code to the view model's messageLive, after optionally clearing the
 * app-wide current screen. App.currentScreen is set to null, while holding App.lock, only when the
 * code matches neither the view model's stateActive nor its stateInactive value. The code is
 * published in every case, even if that clearing step throws.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import ru.cyvezo.transport.App;
import ru.cyvezo.transport.fragment.VirtualCardViewModel;
import kotlinx.coroutines.CoroutineScope;

public final class ClearCardSessionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Passed unchanged to messageLive; the code only compares it for equality with the two state
     * values.
     */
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
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation = (Continuation) completion;
        return ((ClearCardSessionCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        try {
            if (this.startAnimation != this.viewModel.stateActive && this.startAnimation != this.viewModel.stateInactive) {
                // Holding App.lock orders this write with any other code that synchronizes on the
                // same object.
                synchronized (App.lock) {
                    App.currentScreen = null;
                }
            }
        } catch (Exception unused) {
        }
        // Placed outside the try, so it runs whether or not the screen reset failed.
        this.viewModel.messageLive.setValue(new Integer(this.startAnimation));
        return Unit.INSTANCE;
    }
}
