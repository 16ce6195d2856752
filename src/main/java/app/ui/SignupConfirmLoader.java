package app.ui;

import androidx.vectordrawable.graphics.drawable.g_2;

import app.common2.SettingsStore;
import app.common2.SettingsStore2;

import ru.cyvezo.transport.fragment.SignupConfirmFragmentViewModel;

public final class SignupConfirmLoader extends s2.i_2 implements y2.p_2 {
    public final SignupConfirmFragmentViewModel model;

    public SignupConfirmLoader(final SignupConfirmFragmentViewModel model, final q2.f_2 continuation) {
        super(2, continuation);
        this.model = model;
    }

    @Override
    public final q2.f_2 create(final Object o, final q2.f_2 continuation) {
        return new SignupConfirmLoader(this.model, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        return ((SignupConfirmLoader) this.create((i3.g0_2) o, (q2.f_2) o2)).invokeSuspend(m2.m_2.a);
    }

    @Override
    public final Object invokeSuspend(Object o) {
        final r2.a_2 coroutine_SUSPENDED = r2.a_2.COROUTINE_SUSPENDED;
        g_2.s0(o);
        // The value passed to code is the stored email. Any exception while reading or passing it
        // on is dropped, so the coroutine still completes normally.
        try {
            final androidx.lifecycle.j0_2 code = this.model.code;
            final SettingsStore2 store2 = SettingsStore.store;
            code.k(SettingsStore2.getEmail());
        } catch (Exception ex) {
        }
        return m2.m_2.a;
    }
}
