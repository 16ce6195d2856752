package app.ui;

import com.google.android.material.textfield.TextInputLayout;

import androidx.vectordrawable.graphics.drawable.g_2;

import app.util.Unit;
import coroutines.context.Continuation;
import coroutines.intrinsics.CoroutineSingletons;
import coroutines.internal.SuspendLambda;
import coroutines.scope.CoroutineScope2;
import app.functions.Function2;
import ru.cyvezo.transport.R;

/**
 * Coroutine body that shows or clears the error on the sign-up email input, depending on
 * showError.
 */
public final class MailErrorCoroutine extends SuspendLambda implements Function2 {
    public final SignupEmailFragment fragment;
    public final boolean showError;

    public MailErrorCoroutine(SignupEmailFragment signupEmailFragment, boolean showError, Continuation continuation) {
        super(2, continuation);
        this.fragment = signupEmailFragment;
        this.showError = showError;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each launch gets a fresh instance carrying the same fragment and flag.
        return new MailErrorCoroutine(this.fragment, this.showError, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        MailErrorCoroutine mailErrorCoroutine = (MailErrorCoroutine) create((CoroutineScope2) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        mailErrorCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        g_2.s0(result);
        TextInputLayout textInputLayout = this.fragment.mailInputLayout;
        // A layout that is still null ends in throw null, which raises a NullPointerException.
        if (textInputLayout == null) {
            g_2.u0("mailInputLayout");
            throw null;
        }
        // Passing null clears the message. The enabled state below follows the same flag, so
        // hiding the error also drops its space.
        textInputLayout.setError(this.showError ? this.fragment.getString(R.string.emailErrorText) : null);
        TextInputLayout errorLayout = this.fragment.mailInputLayout;
        if (errorLayout != null) {
            errorLayout.setErrorEnabled(this.showError);
            return Unit.INSTANCE;
        }
        g_2.u0("mailInputLayout");
        throw null;
    }
}
