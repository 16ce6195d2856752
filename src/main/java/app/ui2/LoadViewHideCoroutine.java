package app.ui2;

public final class LoadViewHideCoroutine extends s2.i_2 implements y2.p_2 {
    public final TransportCardFragment owner;

    public LoadViewHideCoroutine(TransportCardFragment transportCardFragment, q2.f_2 continuation) {
        super(2, continuation);
        this.owner = transportCardFragment;
    }

    @Override
    public final q2.f_2 create(Object obj, q2.f_2 continuation) {
        return new LoadViewHideCoroutine(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        return ((LoadViewHideCoroutine) create((i3.g0_2) obj, (q2.f_2) completion)).invokeSuspend(m2.m_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        TransportCardFragment transportCardFragment = this.owner;
        // Clears attachmentPending, which LoadViewShowCoroutine sets. Both loaders then go GONE
        // (8) and give up their layout space.
        transportCardFragment.attachmentPending = false;
        transportCardFragment.loadView.setVisibility(8);
        transportCardFragment.loadViewBlue.setVisibility(8);
        return m2.m_2.a;
    }
}
