/*
 * Runs as a coroutine body that shows a new VirtualCardsSettingsFragment inside the given
 * VirtualCardsFragment's child fragment manager. It stores the new instance on the owner first, so
 * the owner can reach it later, then commits a transaction that swaps it into the content
 * container with a slide-in animation.
 */
package app.ui;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import ru.cyvezo.transport.R;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class OpenVirtualCardsSettings extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VirtualCardsFragment fragment;

    public OpenVirtualCardsSettings(VirtualCardsFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new OpenVirtualCardsSettings(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((OpenVirtualCardsSettings) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2 = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // A fresh instance is built on every run, replacing any earlier one held by the owner.
        this.fragment.virtualCardsSettingsFragment = new VirtualCardsSettingsFragment();
        FragmentManager childFragmentManager = this.fragment.getChildFragmentManager();
        FragmentTransaction backStackRecord = childFragmentManager.beginTransaction();
        // Animations are set before replace so they apply to this swap.
        backStackRecord.setCustomAnimations(R.anim.fragment_transition_slide_in_left, R.anim.fragment_transition_without_anim);
        VirtualCardsSettingsFragment permissionFragment = this.fragment.virtualCardsSettingsFragment;
        if (permissionFragment != null) {
            // Tagged virtualCardsSettingsFragment so it can be found with findFragmentByTag;
            // commit schedules the transaction rather than running it at once.
            backStackRecord.replace(R.id.content, permissionFragment, "virtualCardsSettingsFragment");
            backStackRecord.commit();
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("virtualCardsSettingsFragment");
        throw null;
    }
}
