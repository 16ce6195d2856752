package app.ui;

import androidx.vectordrawable.graphics.drawable.g_2;

import ru.cyvezo.transport.R;

/**
 * Coroutine body that closes the owner's web view sheet. It never suspends, so invoke runs it to
 * completion in one call.
 */
public final class DismissSheetCoroutine extends s2.i_2 implements y2.p_2 {
    public final ServicesFragment owner;

    public DismissSheetCoroutine(ServicesFragment servicesFragment, q2.f_2 continuation) {
        super(2, continuation);
        this.owner = servicesFragment;
    }

    @Override
    public final q2.f_2 create(Object obj, q2.f_2 continuation) {
        return new DismissSheetCoroutine(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        DismissSheetCoroutine coroutine = (DismissSheetCoroutine) create((i3.g0_2) scope, (q2.f_2) continuation);
        m2.m_2 unit = m2.m_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ServicesFragment servicesFragment = this.owner;
        r2.a_2 coroutineSingletons = r2.a_2.COROUTINE_SUSPENDED;
        g_2.s0(obj);
        try {
            // The flag is set before anything that may throw, so it stays set even if the removal
            // below fails.
            servicesFragment.closing = true;
            servicesFragment.hideWebView();
            WebViewFragment fragment = servicesFragment.webViewFragment;
            if (fragment != null) {
                androidx.fragment.app.c1_2 childFragmentManager = servicesFragment.getChildFragmentManager();
                childFragmentManager.getClass();
                androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(childFragmentManager);
                transaction.e(R.anim.fragment_transition_without_anim, R.anim.fragment_transition_slide_in_bottom);
                transaction.j(fragment);
                // Any exception up to here skips setupAppBar below. The catch then returns
                // normally with no error.
                androidx.transition.i0_2.f(transaction.g(false));
            }
            servicesFragment.setupAppBar();
        } catch (Exception unused) {
        }
        return m2.m_2.a;
    }
}
