/*
 * Shows or clears the email error on the input layout of the signup email screen, as the body of a
 * coroutine. When showError is true, the layout gets the emailErrorText string and error display
 * is enabled. When it is false, the error text is set to null and error display is disabled. The
 * body never suspends. An unset mailInputLayout throws UninitializedPropertyAccessException.
 */
package app.ui;

import com.google.android.material.textfield.TextInputLayout;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function2;
import ru.cyvezo.transport.R;

public final class MailErrorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SignupEmailFragment fragment;
    public final boolean showError;

    public MailErrorCoroutine(SignupEmailFragment signupEmailFragment, boolean showError, Continuation continuation) {
        super(2, continuation);
        this.fragment = signupEmailFragment;
        this.showError = showError;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new MailErrorCoroutine(this.fragment, this.showError, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Builds a fresh instance for the given continuation, runs its body once, and returns
        // Unit.
        MailErrorCoroutine mailErrorCoroutine = (MailErrorCoroutine) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        mailErrorCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any view is touched.
        kotlin.ResultKt.throwOnFailure(result);
        TextInputLayout textInputLayout = this.fragment.mailInputLayout;
        if (textInputLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mailInputLayout");
            throw null;
        }
        // getString is called only when showError is true. It needs the fragment to be attached to
        // a context and throws IllegalStateException otherwise.
        textInputLayout.setError(this.showError ? this.fragment.getString(R.string.emailErrorText) : null);
        TextInputLayout errorLayout = this.fragment.mailInputLayout;
        if (errorLayout != null) {
            errorLayout.setErrorEnabled(this.showError);
            return Unit.INSTANCE;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mailInputLayout");
        throw null;
    }
}
