/*
 * Coroutine body that closes the web view shown inside a ServicesFragment. create copies the owner
 * into a fresh instance, and invoke runs it at once and returns Unit. invokeSuspend marks the
 * fragment as closing, hides the web view, removes the child WebServiceFragment in an animated
 * transaction and then sets up the app bar again.
 */
package app.ui;

import ru.cyvezo.transport.R;

public final class DismissSheetCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ServicesFragment owner;

    public DismissSheetCoroutine(ServicesFragment servicesFragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = servicesFragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new DismissSheetCoroutine(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        DismissSheetCoroutine coroutine = (DismissSheetCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ServicesFragment servicesFragment = this.owner;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resumption is rethrown here, before any of the fragment's state changes.
        kotlin.ResultKt.throwOnFailure(obj);
        // All the steps are wrapped, so an exception skips the remaining ones and the coroutine
        // still completes with Unit.
        try {
            // The flag is set before the web view is hidden and the fragment is removed, so it is
            // already true while those steps run.
            servicesFragment.closing = true;
            servicesFragment.hideWebView();
            WebServiceFragment fragment = servicesFragment.webViewFragment;
            // With no child fragment there is nothing to remove, but the app bar is still set up.
            if (fragment != null) {
                androidx.fragment.app.FragmentManager childFragmentManager = servicesFragment.getChildFragmentManager();
                childFragmentManager.getClass();
                androidx.fragment.app.FragmentTransaction transaction = childFragmentManager.beginTransaction();
                // The second resource is the exit animation, which is the one the removed fragment
                // plays.
                transaction.setCustomAnimations(R.anim.fragment_transition_without_anim, R.anim.fragment_transition_slide_in_bottom);
                transaction.remove(fragment);
                // commit schedules the removal asynchronously, so the fragment may still be
                // attached when setupAppBar runs.
                transaction.commit();
            }
            servicesFragment.setupAppBar();
        } catch (Exception unused) {
        }
        return kotlin.Unit.INSTANCE;
    }
}
