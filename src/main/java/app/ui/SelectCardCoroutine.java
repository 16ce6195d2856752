/*
 * Coroutine body that selects a virtual card. It holds the view model and a card id, and when run
 * it asks the model's card services to select that id, returning Unit without suspending. create
 * copies both fields into a fresh instance for each launch, and invoke builds one and runs it at
 * once, as Kotlin suspend lambdas require.
 */
package app.ui;

import ru.cyvezo.transport.fragment.VirtualCardViewModel;

public final class SelectCardCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2 {

    public final VirtualCardViewModel model;
    public final String cardId;

    public SelectCardCoroutine(VirtualCardViewModel model, String cardId, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.model = model;
        this.cardId = cardId;
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object o, final kotlin.coroutines.Continuation continuation) {
        return new SelectCardCoroutine(this.model, this.cardId, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((SelectCardCoroutine) this.create((kotlinx.coroutines.CoroutineScope) o, (kotlin.coroutines.Continuation) o2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_SUSPENDED = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume result is rethrown before any card is selected.
        kotlin.ResultKt.throwOnFailure(o);
        // The id goes through unchanged; any check on it is left to the card service.
        this.model.cardServices.service.selectCard(this.cardId);
        return kotlin.Unit.INSTANCE;
    }

}
