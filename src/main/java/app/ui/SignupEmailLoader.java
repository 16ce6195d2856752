/*
 * Coroutine body that loads the saved signup email into the view model's email LiveData. It has no
 * suspension point: invoke builds a fresh copy bound to the given continuation and runs
 * invokeSuspend straight through, returning Unit.
 */
package app.ui;

import app.core.AppState;
import app.core.AppUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import ru.cyvezo.transport.fragment.SignupEmailFragmentViewModel;

public final class SignupEmailLoader extends SuspendLambda implements Function2<Object, Object, Object> {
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
        // Rethrows if the resume value is a failed Result.
        kotlin.ResultKt.throwOnFailure(obj);
        // setValue must run on the main thread. Any exception, from that check or from reading the
        // email, is swallowed and leaves email unchanged.
        try {
            androidx.lifecycle.MutableLiveData email = model.email;
            AppUtils utils = AppState.utils;
            email.setValue(AppUtils.getSavedEmail());
        } catch (Exception ignored) {}

        return Unit.INSTANCE;
    }
}
