package app.ui2;

import androidx.fragment.app.Fragment;

public final class LoadViewShowCoroutine extends s2.i_2 implements y2.p_2 {
    public final TransportCardFragment owner;

    public final boolean showBlue;

    /**
     * showBlue is copied into every instance made by create, so a rerun keeps the same choice.
     */
    public LoadViewShowCoroutine(TransportCardFragment transportCardFragment, boolean z, q2.f_2 continuation) {
        super(2, continuation);
        this.owner = transportCardFragment;
        this.showBlue = z;
    }

    @Override
    public final q2.f_2 create(Object obj, q2.f_2 continuation) {
        return new LoadViewShowCoroutine(this.owner, this.showBlue, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        return ((LoadViewShowCoroutine) create((i3.g0_2) obj, (q2.f_2) completion)).invokeSuspend(m2.m_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        TransportCardFragment transportCardFragment = this.owner;
        // Set before the view is chosen. LoadViewHideCoroutine clears it again.
        transportCardFragment.attachmentPending = true;
        Fragment first = transportCardFragment.firstChildFragment;
        Fragment second = transportCardFragment.secondChildFragment;
        Fragment third = transportCardFragment.thirdChildFragment;
        Fragment fourth = transportCardFragment.fourthChildFragment;
        Fragment fifth = transportCardFragment.fifthChildFragment;
        Fragment sixth = transportCardFragment.sixthChildFragment;
        Fragment seventh = transportCardFragment.seventhChildFragment;
        // A null child counts as hidden. Any one visible child of the seven is enough.
        boolean anyOverlayVisible = (first != null && first.isVisible())
                || (second != null && second.isVisible())
                || (third != null && third.isVisible())
                || (fourth != null && fourth.isVisible())
                || (fifth != null && fifth.isVisible())
                || (sixth != null && sixth.isVisible())
                || (seventh != null && seventh.isVisible());
        // The blue loader is used only when a child is visible and showBlue is false. For example,
        // a visible child with showBlue true still gets the plain loadView.
        if (anyOverlayVisible && !this.showBlue) {
            transportCardFragment.loadViewBlue.setVisibility(0);
            transportCardFragment.loadView.setVisibility(8);
            return m2.m_2.a;
        }
        // Exactly one loader ends up VISIBLE (0), and the other is GONE (8).
        transportCardFragment.loadView.setVisibility(0);
        transportCardFragment.loadViewBlue.setVisibility(8);
        return m2.m_2.a;
    }
}
