/*
 * Holds a ContactRepository as paymethodsHelper and loads the list of payment methods on the IO
 * dispatcher.
 */
package app.news.sync;

import app.cards.ContactRepository;

public final class PaymethodsController {
    public final ContactRepository paymethodsHelper;

    public PaymethodsController(ContactRepository contactRepository) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(contactRepository, "paymethodsHelper");
        this.paymethodsHelper = contactRepository;
    }

    /**
     * The result of BuildersKt.withContext is returned as is, so the PaymethodsLoader outcome reaches the
     * caller.
     */
    public final Object getPaymethods(kotlin.coroutines.Continuation<? super java.util.List<ru.cyvezo.transport.api.models.paymethod.PaymethodItem>> continuation) {
        // A new PaymethodsLoader is built for each call, so no loader state is shared between
        // calls; its load runs inside the IO context with the inner continuation.
        return kotlinx.coroutines.BuildersKt.withContext(kotlinx.coroutines.Dispatchers.getIO(), (scope, cont) -> new PaymethodsLoader(this).load((kotlin.coroutines.Continuation) cont), continuation);
    }
}
