package app.ui;

import androidx.vectordrawable.graphics.drawable.g_2;

import coroutines.context.Continuation;
import core.Unit;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import lambdas.SuspendLambda;
import ru.cyvezo.transport.fragment.VirtualCardViewModel;
import scopes.CoroutineScope2;

/**
 * Asks the view model's card repository to preload cards.
 */
public final class CardsPreloadCoroutine extends SuspendLambda implements Function2 {
    public final VirtualCardViewModel viewModel;

    public CardsPreloadCoroutine(VirtualCardViewModel virtualCardViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = virtualCardViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CardsPreloadCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope2 coroutineScope = (CoroutineScope2) scope;
        Continuation continuation = (Continuation) completion;
        return ((CardsPreloadCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        g_2.s0(obj);
        // Preload failures are swallowed. The coroutine always completes with Unit and gives
        // callers no error signal.
        try {
            this.viewModel.cardRepository.cardServices.cardsPreload();
        } catch (Exception unused) {
        }
        return Unit.INSTANCE;
    }
}
