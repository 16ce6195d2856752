package app.ui;

import ru.cyvezo.transport.R;

/**
 * Coroutine body that enables the options menu and runs a child fragment transaction with
 * virtualCardsSettingsFragment.
 */
public final class VirtualCardsFragmentLoader extends s2.SuspendLambda implements y2.Function2 {
    public final VirtualCardsFragment fragment;

    public VirtualCardsFragmentLoader(VirtualCardsFragment virtualCardsFragment, coroutines.context.Continuation continuation) {
        super(2, continuation);
        this.fragment = virtualCardsFragment;
    }

    @Override
    public final coroutines.context.Continuation create(Object obj, coroutines.context.Continuation continuation) {
        return new VirtualCardsFragmentLoader(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VirtualCardsFragmentLoader) create((i3.CoroutineScope) obj, (coroutines.context.Continuation) obj2)).invokeSuspend(m2.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        VirtualCardsFragment virtualCardsFragment = this.fragment;
        r2.CoroutineSingletons coroutineSingletons = r2.CoroutineSingletons.COROUTINE_SUSPENDED;
        androidx.vectordrawable.graphics.drawable.g_2.s0(obj);
        // Any exception in this block is swallowed and the coroutine still returns Unit.
        // setHasOptionsMenu(true) stays applied even if a later step fails.
        try {
            virtualCardsFragment.setHasOptionsMenu(true);
            androidx.fragment.app.FragmentManager childFragmentManager = virtualCardsFragment.getChildFragmentManager();
            childFragmentManager.getClass();
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(childFragmentManager);
            transaction.e(R.anim.fragment_transition_slide_in_right, R.anim.fragment_transition_slide_in_right);
            VirtualCardsSettingsFragment virtualCardsSettingsFragment = virtualCardsFragment.virtualCardsSettingsFragment;
            // Whatever is thrown here on null lands in the catch below, so nothing after this
            // check runs.
            if (virtualCardsSettingsFragment == null) {
                androidx.vectordrawable.graphics.drawable.g_2.u0("virtualCardsSettingsFragment");
                throw null;
            }
            transaction.j(virtualCardsSettingsFragment);
            transaction.g(false);
        } catch (Exception ignored) {
        }
        return m2.Unit.INSTANCE;
    }
}
