package app.ui;

import androidx.vectordrawable.graphics.drawable.g_2;
import app.core.AppState;
import app.core.AppUtils;
import core.Unit;
import coroutines.context.Continuation;
import coroutines.internal.SuspendLambda;
import functions.Function2;
import ru.cyvezo.transport.fragment.SignupEmailFragmentViewModel;

/**
 * Coroutine body that copies the saved email into the model's email holder.
 */
public final class SignupEmailLoader extends SuspendLambda implements Function2 {
    public final SignupEmailFragmentViewModel model;

    public SignupEmailLoader(SignupEmailFragmentViewModel model, Continuation continuation) {
        super(2, continuation);
        this.model = model;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SignupEmailLoader(model, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SignupEmailLoader loader = (SignupEmailLoader) create(scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        loader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        g_2.s0(obj);
        // Any failure while reading the saved email is swallowed, and email keeps its previous
        // value.
        try {
            androidx.lifecycle.j0_2 email = model.email;
            AppUtils utils = AppState.utils;
            email.k(AppUtils.getSavedEmail());
        } catch (Exception ignored) {}

        return Unit.INSTANCE;
    }
}
