package app.ui;

import com.google.android.material.textfield.TextInputLayout;

import ru.cyvezo.transport.R;

/**
 * Coroutine body that shows or clears the email error on the feedback form. Each start goes
 * through create(), which copies fragment and showError into a new instance.
 */
public final class EmailErrorUpdater extends s2.SuspendLambda implements y2.Function2 {
    public final FeedbackFragment fragment;
    public final boolean showError;

    public EmailErrorUpdater(FeedbackFragment feedbackFragment, boolean showError, coroutines.context.Continuation continuation) {
        super(2, continuation);
        this.fragment = feedbackFragment;
        this.showError = showError;
    }

    @Override
    public final coroutines.context.Continuation create(Object obj, coroutines.context.Continuation continuation) {
        return new EmailErrorUpdater(this.fragment, this.showError, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EmailErrorUpdater) create((i3.CoroutineScope) obj, (coroutines.context.Continuation) obj2)).invokeSuspend(m2.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        r2.CoroutineSingletons coroutineSingletons = r2.CoroutineSingletons.COROUTINE_SUSPENDED;
        androidx.vectordrawable.graphics.drawable.g_2.s0(obj);
        FeedbackFragment feedbackFragment = this.fragment;
        TextInputLayout textInputLayout = feedbackFragment.emailInputLayout;
        if (textInputLayout == null) {
            androidx.vectordrawable.graphics.drawable.g_2.u0("emailInputLayout");
            throw null;
        }
        boolean showError = this.showError;
        // A null error clears any text already shown. The string is looked up only when showError
        // is true.
        textInputLayout.setError(showError ? feedbackFragment.getString(R.string.emailErrorText) : null);
        TextInputLayout textInputLayout2 = feedbackFragment.emailInputLayout;
        if (textInputLayout2 != null) {
            // Runs after setError, so when showError is false the error line is switched off, not
            // just emptied.
            textInputLayout2.setErrorEnabled(showError);
            return m2.Unit.INSTANCE;
        }
        androidx.vectordrawable.graphics.drawable.g_2.u0("emailInputLayout");
        throw null;
    }
}
