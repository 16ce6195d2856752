/*
 * Coroutine body that sets or clears the email field's error on the feedback fragment according to
 * showError. When the flag is true, the layout shows the emailErrorText string and error display
 * is enabled. When it is false, the error is set to null and disabled. Each run reads
 * emailInputLayout from the fragment, so that field must already be assigned.
 */
package app.ui;

import com.google.android.material.textfield.TextInputLayout;

import ru.cyvezo.transport.R;

public final class EmailErrorUpdater extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final FeedbackFragment fragment;
    public final boolean showError;

    public EmailErrorUpdater(FeedbackFragment feedbackFragment, boolean showError, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = feedbackFragment;
        this.showError = showError;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each launch gets a fresh copy with the same fragment and flag; invoke then runs it
        // straight through, because the body never suspends.
        return new EmailErrorUpdater(this.fragment, this.showError, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EmailErrorUpdater) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        FeedbackFragment feedbackFragment = this.fragment;
        TextInputLayout textInputLayout = feedbackFragment.emailInputLayout;
        // Throws an uninitialized-property exception if the layout field was never assigned.
        if (textInputLayout == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("emailInputLayout");
            throw null;
        }
        boolean showError = this.showError;
        textInputLayout.setError(showError ? feedbackFragment.getString(R.string.emailErrorText) : null);
        TextInputLayout textInputLayout2 = feedbackFragment.emailInputLayout;
        if (textInputLayout2 != null) {
            textInputLayout2.setErrorEnabled(showError);
            return kotlin.Unit.INSTANCE;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("emailInputLayout");
        throw null;
    }
}
