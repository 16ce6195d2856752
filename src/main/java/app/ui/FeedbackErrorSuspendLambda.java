/*
 * Coroutine body that shows or clears the subject error on the feedback fragment's
 * themeInputLayout. create copies the captured fragment and flag into a fresh instance bound to
 * the new continuation. invoke builds that instance and runs invokeSuspend at once, and
 * invokeSuspend finishes without ever suspending.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.textfield.TextInputLayout;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import ru.cyvezo.transport.R;

public final class FeedbackErrorSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FeedbackFragment fragment;
    /**
     * True shows the feedbackSubjectError text and enables the error; false passes null to
     * setError and disables the error, which clears any earlier message.
     */
    public final boolean hasError;

    public FeedbackErrorSuspendLambda(FeedbackFragment feedbackFragment, boolean z, Continuation continuation) {
        super(2, continuation);
        this.fragment = feedbackFragment;
        this.hasError = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FeedbackErrorSuspendLambda(this.fragment, this.hasError, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((FeedbackErrorSuspendLambda) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure result, before any view is touched.
        kotlin.ResultKt.throwOnFailure(obj);
        FeedbackFragment feedbackFragment = this.fragment;
        TextInputLayout textInputLayout = feedbackFragment.themeInputLayout;
        String str = null;
        if (textInputLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("themeInputLayout");
            throw null;
        }
        // str stays null unless hasError is set, so one setError call covers both showing and
        // clearing.
        if (this.hasError) {
            str = feedbackFragment.getString(R.string.feedbackSubjectError);
        }
        textInputLayout.setError(str);
        // The field is read again instead of reusing the checked local, and the code throws if it
        // is null at this point.
        TextInputLayout errorLayout = feedbackFragment.themeInputLayout;
        if (errorLayout != null) {
            errorLayout.setErrorEnabled(this.hasError);
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("themeInputLayout");
        throw null;
    }
}
