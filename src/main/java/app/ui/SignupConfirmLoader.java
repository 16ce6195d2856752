/*
 * Coroutine body that sets the signup confirmation view model's code LiveData to the email read
 * from SettingsStore2. invoke builds a fresh instance with the same model and runs it at once. The
 * body never suspends and returns Unit.
 */
package app.ui;

import app.common2.SettingsStore;
import app.common2.SettingsStore2;

import ru.cyvezo.transport.fragment.SignupConfirmFragmentViewModel;

public final class SignupConfirmLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final SignupConfirmFragmentViewModel model;

    public SignupConfirmLoader(final SignupConfirmFragmentViewModel model, final kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.model = model;
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object o, final kotlin.coroutines.Continuation continuation) {
        return new SignupConfirmLoader(this.model, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((SignupConfirmLoader) this.create((kotlinx.coroutines.CoroutineScope) o, (kotlin.coroutines.Continuation) o2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        final kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_SUSPENDED = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(o);
        // Any exception from reading the stored value or posting it is swallowed, so code keeps
        // its previous value instead of the coroutine failing.
        try {
            final androidx.lifecycle.MutableLiveData code = this.model.code;
            final SettingsStore2 store2 = SettingsStore.store;
            // MutableLiveData.setValue must run on the main thread, so the launching scope has to
            // dispatch there; otherwise the resulting exception is swallowed by the catch.
            code.setValue(SettingsStore2.getEmail());
        } catch (Exception ex) {
        }
        return kotlin.Unit.INSTANCE;
    }
}
