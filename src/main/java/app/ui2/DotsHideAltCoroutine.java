/*
 * A one-shot coroutine body that, when run in a coroutine scope, makes the splash fragment's front
 * and back dot views invisible. create builds a fresh copy bound to the same fragment and the
 * given continuation, and invoke runs that copy's body at once with no suspension point.
 */
package app.ui2;

public final class DotsHideAltCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final SplashFragment owner;

    public DotsHideAltCoroutine(SplashFragment splashFragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = splashFragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new DotsHideAltCoroutine(this.owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        return ((DotsHideAltCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SplashFragment splashFragment = this.owner;
        // 4 is View.INVISIBLE, so both dot views keep their layout space while hidden.
        splashFragment.dotsFront.setVisibility(4);
        splashFragment.dotsBack.setVisibility(4);
        return kotlin.Unit.INSTANCE;
    }
}
