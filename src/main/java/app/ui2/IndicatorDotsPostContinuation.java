/*
 * Updates the PinPadFragment's indicator dots with a position and text by posting the change to
 * the dots view. create copies the fragment, position and text into a fresh instance, and invoke
 * runs its body once with Unit. The body returns Unit whether or not the post succeeded.
 */
package app.ui2;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class IndicatorDotsPostContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PinPadFragment fragment;
    public final int position;
    public final String text;

    public IndicatorDotsPostContinuation(PinPadFragment fragment, int position, String text, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
        this.position = position;
        this.text = text;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        int position = this.position;
        String text = this.text;
        return new IndicatorDotsPostContinuation(fragment, position, text, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        IndicatorDotsPostContinuation task = (IndicatorDotsPostContinuation) create(scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        PinPadFragment fragment = this.fragment;
        kotlin.ResultKt.throwOnFailure(result);
        try {
            View indicatorDots = fragment.mIndicatorDots;
            // If mIndicatorDots was never set, this throws, but the surrounding try swallows it
            // and nothing is posted.
            if (indicatorDots == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mIndicatorDots");
                throw null;
            }
            if (indicatorDots == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mIndicatorDots");
                throw null;
            }
            // The position and text are copied into locals for the lambda, which reads the dots
            // through getMIndicatorDots() when it runs, not through the checked local.
            int position = this.position;
            String text = this.text;
            // Updates the dots on the view's thread.
            indicatorDots.post(() -> fragment.getMIndicatorDots().updateDots(position, text));
        } catch (Exception e) {}
        // The catch covers only the posting; an exception inside the posted lambda happens later
        // on the UI thread, outside this try.
        return Unit.INSTANCE;
    }
}
