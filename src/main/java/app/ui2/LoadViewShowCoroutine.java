/*
 * Coroutine body that starts a loading state on the transport card fragment by setting
 * attachmentPending and showing exactly one of two loading views while hiding the other. Which
 * view is shown depends on whether any of seven child fragments is visible and on the showBlue
 * flag captured at construction. create copies both the fragment and showBlue into the new
 * instance, and invoke runs the body at once.
 */
package app.ui2;

import androidx.fragment.app.Fragment;

public final class LoadViewShowCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final TransportCardFragment owner;

    /**
     * Captured at construction. When it is true, the plain loadView is shown even if an overlay
     * child fragment is visible.
     */
    public final boolean showBlue;

    public LoadViewShowCoroutine(TransportCardFragment transportCardFragment, boolean z, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = transportCardFragment;
        this.showBlue = z;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new LoadViewShowCoroutine(this.owner, this.showBlue, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        return ((LoadViewShowCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        TransportCardFragment transportCardFragment = this.owner;
        transportCardFragment.attachmentPending = true;
        Fragment first = app.ui.ContentExtensionsKt.getFirstChildFragment(transportCardFragment);
        Fragment second = app.ui.ContentExtensionsKt.getSecondChildFragment(transportCardFragment);
        Fragment third = app.ui.ContentExtensionsKt.getThirdChildFragment(transportCardFragment);
        Fragment fourth = app.ui.ContentExtensionsKt.getFourthChildFragment(transportCardFragment);
        Fragment fifth = app.ui.ContentExtensionsKt.getFifthChildFragment(transportCardFragment);
        Fragment sixth = app.ui.ContentExtensionsKt.getSixthChildFragment(transportCardFragment);
        Fragment seventh = app.ui.ContentExtensionsKt.getSeventhChildFragment(transportCardFragment);
        // A null child counts as not visible, and the check stops at the first visible child.
        boolean anyOverlayVisible = (first != null && first.isVisible())
                || (second != null && second.isVisible())
                || (third != null && third.isVisible())
                || (fourth != null && fourth.isVisible())
                || (fifth != null && fifth.isVisible())
                || (sixth != null && sixth.isVisible())
                || (seventh != null && seventh.isVisible());
        // Example: if the third child is visible and showBlue is false, loadViewBlue is shown and
        // loadView is removed. If showBlue is true, or no child is visible, the path below shows
        // loadView instead.
        if (anyOverlayVisible && !this.showBlue) {
            transportCardFragment.loadViewBlue.setVisibility(0);
            transportCardFragment.loadView.setVisibility(8);
            return kotlin.Unit.INSTANCE;
        }
        transportCardFragment.loadView.setVisibility(0);
        transportCardFragment.loadViewBlue.setVisibility(8);
        return kotlin.Unit.INSTANCE;
    }
}
