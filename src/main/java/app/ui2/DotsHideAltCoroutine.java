package app.ui2;

/**
 * Coroutine body that hides the splash dots. create builds a fresh instance with the same owner
 * for each run.
 */
public final class DotsHideAltCoroutine extends s2.i_2 implements y2.p_2 {
    public final SplashFragment owner;

    public DotsHideAltCoroutine(SplashFragment splashFragment, q2.f_2 continuation) {
        super(2, continuation);
        this.owner = splashFragment;
    }

    @Override
    public final q2.f_2 create(Object obj, q2.f_2 continuation) {
        return new DotsHideAltCoroutine(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        return ((DotsHideAltCoroutine) create((i3.g0_2) obj, (q2.f_2) completion)).invokeSuspend(m2.m_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SplashFragment splashFragment = this.owner;
        // INVISIBLE (4) hides both dot views but keeps their layout space, so the surrounding
        // views do not shift.
        splashFragment.dotsFront.setVisibility(4);
        splashFragment.dotsBack.setVisibility(4);
        return m2.m_2.a;
    }
}
