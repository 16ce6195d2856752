package app.ui;

import android.content.Context;

import androidx.vectordrawable.graphics.drawable.g_2;

import app.flow.ComponentHolder;
import app.ui2.DialogDismissClickListener;

import ru.cyvezo.transport.R;

/**
 * Coroutine body that builds and shows the remove-profile confirmation dialog. requireContext
 * throws if the fragment is not attached.
 */
public final class RemoveProfileDialogShower extends s2.i_2 implements y2.p_2 {
    public final SettingsFragment fragment;

    public RemoveProfileDialogShower(SettingsFragment fragment, q2.f_2 completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final q2.f_2 create(Object value, q2.f_2 completion) {
        return new RemoveProfileDialogShower(fragment, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((RemoveProfileDialogShower) create((i3.g0_2) value, (q2.f_2) completion)).invokeSuspend(m2.m_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        r2.a_2 coroutineSingletons = r2.a_2.COROUTINE_SUSPENDED;
        g_2.s0(result);
        SettingsFragment fragment = this.fragment;
        Context requireContext = fragment.requireContext();
        g_2.s(requireContext, "requireContext(...)");
        ComponentHolder cblWebViewClient4 = new ComponentHolder(requireContext, 15);
        // The dialog can be cancelled without pressing either button.
        cblWebViewClient4.setCancelable2(true);
        String string = fragment.getString(R.string.removeProfileDialogMessage);
        g_2.s(string, "getString(...)");
        cblWebViewClient4.setMessage(string);
        String string2 = fragment.getString(R.string.removeProfileDialogNegative);
        g_2.s(string2, "getString(...)");
        // The negative button passes null where the confirm button passes a color, so only the
        // confirm button gets a color.
        cblWebViewClient4.setCancelButton(string2, new DialogDismissClickListener(cblWebViewClient4, 9), null);
        String string3 = fragment.getString(R.string.removeProfileDialogPositive);
        g_2.s(string3, "getString(...)");
        FragmentClickListener fragmentClickListener = new FragmentClickListener(fragment, cblWebViewClient4,  1);
        // The positive button is tinted with error_color.
        int color = s.h_2.getColor(fragment.requireContext(), R.color.error_color);
        cblWebViewClient4.setConfirmButton(string3, fragmentClickListener, new Integer(color));
        // The dialog is shown only after both buttons are configured.
        cblWebViewClient4.show2();
        return m2.m_2.a;
    }
}
