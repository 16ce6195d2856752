/*
 * Coroutine body that closes the settings page inside the virtual cards fragment. It turns the
 * options menu on, then removes the stored settings fragment from the child fragment manager in
 * one committed transaction with a slide-in animation. Any exception along the way is swallowed,
 * and the body still returns Unit.
 */
package app.ui;

import ru.cyvezo.transport.R;

public final class VirtualCardsFragmentLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final VirtualCardsFragment fragment;

    public VirtualCardsFragmentLoader(VirtualCardsFragment virtualCardsFragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = virtualCardsFragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new VirtualCardsFragmentLoader(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VirtualCardsFragmentLoader) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        VirtualCardsFragment virtualCardsFragment = this.fragment;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        try {
            // setHasOptionsMenu runs first, so the menu is enabled even if the removal below
            // fails.
            virtualCardsFragment.setHasOptionsMenu(true);
            androidx.fragment.app.FragmentManager childFragmentManager = virtualCardsFragment.getChildFragmentManager();
            childFragmentManager.getClass();
            androidx.fragment.app.FragmentTransaction transaction = childFragmentManager.beginTransaction();
            // The same slide-in-right animation is given for both enter and exit; since the
            // transaction only removes, only the exit animation applies.
            transaction.setCustomAnimations(R.anim.fragment_transition_slide_in_right, R.anim.fragment_transition_slide_in_right);
            VirtualCardsSettingsFragment virtualCardsSettingsFragment = virtualCardsFragment.virtualCardsSettingsFragment;
            if (virtualCardsSettingsFragment == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("virtualCardsSettingsFragment");
                throw null;
            }
            transaction.remove(virtualCardsSettingsFragment);
            // commit() runs asynchronously and throws IllegalStateException after the state has
            // been saved; the catch turns that, or an unassigned settings fragment, into a no-op.
            transaction.commit();
        } catch (Exception ignored) {
        }
        return kotlin.Unit.INSTANCE;
    }
}
