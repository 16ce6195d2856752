/*
 * Runs one card-preload request through the view model's card repository, as a coroutine body that
 * never suspends. Any Exception thrown by the request is caught and discarded, so the coroutine
 * completes with Unit and the caller gets no signal of failure.
 */
package app.ui;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import ru.cyvezo.transport.fragment.VirtualCardViewModel;
import kotlinx.coroutines.CoroutineScope;

public final class CardsPreloadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VirtualCardViewModel viewModel;

    public CardsPreloadCoroutine(VirtualCardViewModel virtualCardViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = virtualCardViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each create copies only the view model; the obj argument is ignored.
        return new CardsPreloadCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation = (Continuation) completion;
        return ((CardsPreloadCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        try {
            // Called directly on whatever dispatcher the coroutine was launched with, and no retry
            // is made after a failure.
            this.viewModel.cardRepository.cardServices.cardsPreload();
        } catch (Exception unused) {
        }
        return Unit.INSTANCE;
    }
}
