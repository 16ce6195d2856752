package app.news.sync;

import app.cards.ContactRepository;

public final class PaymethodsController {
    public final ContactRepository paymethodsHelper;

    public PaymethodsController(ContactRepository contactRepository) {
        androidx.vectordrawable.graphics.drawable.g_2.t(contactRepository, "paymethodsHelper");
        this.paymethodsHelper = contactRepository;
    }

    /**
     * The result of p1.f_2.h0 is returned as is, so the PaymethodsLoader outcome reaches the
     * caller.
     */
    public final Object getPaymethods(q2.f_2 continuation) {
        return p1.f_2.h0(continuation, i3.s0_2.b, new PaymethodsLoader(this, null));
    }
}
