/*
 * Coroutine body that ends a loading state on the transport card fragment by clearing
 * attachmentPending and removing both loading views from the layout. create rebinds the same
 * fragment to a new continuation, and invoke runs the body at once without suspending.
 */
package app.ui2;

public final class LoadViewHideCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final TransportCardFragment owner;

    public LoadViewHideCoroutine(TransportCardFragment transportCardFragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = transportCardFragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new LoadViewHideCoroutine(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        return ((LoadViewHideCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        TransportCardFragment transportCardFragment = this.owner;
        // LoadViewShowCoroutine sets this same flag to true, and this body clears it before
        // touching the views.
        transportCardFragment.attachmentPending = false;
        // 8 is View.GONE, so neither loading view keeps any layout space.
        transportCardFragment.loadView.setVisibility(8);
        transportCardFragment.loadViewBlue.setVisibility(8);
        return kotlin.Unit.INSTANCE;
    }
}
