package app.ui;

import com.google.android.material.textfield.TextInputLayout;

import ru.cyvezo.transport.R;

/**
 * Coroutine body that shows or clears the message error on the feedback form. It uses the same
 * steps as the email and card number fields.
 */
public final class MessageErrorUpdater extends s2.SuspendLambda implements y2.Function2 {
    public final FeedbackFragment fragment;
    public final boolean showError;

    public MessageErrorUpdater(FeedbackFragment feedbackFragment, boolean showError, coroutines.context.Continuation continuation) {
        super(2, continuation);
        this.fragment = feedbackFragment;
        this.showError = showError;
    }

    @Override
    public final coroutines.context.Continuation create(Object obj, coroutines.context.Continuation continuation) {
        return new MessageErrorUpdater(this.fragment, this.showError, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MessageErrorUpdater) create((i3.CoroutineScope) obj, (coroutines.context.Continuation) obj2)).invokeSuspend(m2.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        r2.CoroutineSingletons coroutineSingletons = r2.CoroutineSingletons.COROUTINE_SUSPENDED;
        androidx.vectordrawable.graphics.drawable.g_2.s0(obj);
        FeedbackFragment feedbackFragment = this.fragment;
        TextInputLayout textInputLayout = feedbackFragment.messageInputLayout;
        if (textInputLayout == null) {
            androidx.vectordrawable.graphics.drawable.g_2.u0("messageInputLayout");
            throw null;
        }
        boolean showError = this.showError;
        // Passing null clears a previous error. The feedbackMessageError string is fetched only
        // when needed.
        textInputLayout.setError(showError ? feedbackFragment.getString(R.string.feedbackMessageError) : null);
        TextInputLayout textInputLayout2 = feedbackFragment.messageInputLayout;
        if (textInputLayout2 != null) {
            // Kept after setError, so with showError false the error line is switched off, not
            // just emptied.
            textInputLayout2.setErrorEnabled(showError);
            return m2.Unit.INSTANCE;
        }
        // Reached when the second read finds the field null. setError has already run by then.
        androidx.vectordrawable.graphics.drawable.g_2.u0("messageInputLayout");
        throw null;
    }
}
