package app.ui;

import androidx.vectordrawable.graphics.drawable.g_2;

import ru.cyvezo.transport.fragment.VirtualCardViewModel;

/**
 * Coroutine that selects one card by id. create copies the model and cardId into each new
 * instance, so every run selects the same card.
 */
public final class SelectCardCoroutine extends s2.i_2 implements y2.p_2 {

    public final VirtualCardViewModel model;
    public final String cardId;

    public SelectCardCoroutine(VirtualCardViewModel model, String cardId, q2.f_2 continuation) {
        super(2, continuation);
        this.model = model;
        this.cardId = cardId;
    }

    @Override
    public final q2.f_2 create(final Object o, final q2.f_2 continuation) {
        return new SelectCardCoroutine(this.model, this.cardId, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((SelectCardCoroutine) this.create((i3.g0_2) o, (q2.f_2) o2)).invokeSuspend(m2.m_2.a);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        r2.a_2 coroutine_SUSPENDED = r2.a_2.COROUTINE_SUSPENDED;
        g_2.s0(o);
        // There is no exception handling here, so a failure in selectCard propagates out of the
        // coroutine.
        this.model.cardServices.service.selectCard(this.cardId);
        return m2.m_2.a;
    }

}
