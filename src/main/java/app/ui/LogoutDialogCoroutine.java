package app.ui;

import android.content.Context;

import androidx.vectordrawable.graphics.drawable.g_2;

import app.basics.Unit;
import app.ui2.DialogDismissClickListener;
import coroutines.context.Continuation;
import app.coroutines.SuspendLambda;
import app.flow.ContextDialog;
import app.functions.Function2;
import app.scope.CoroutineScope2;
import app.suspend.CoroutineSingletons;
import ru.cyvezo.transport.R;

/**
 * Builds and shows the logout confirmation dialog. Nothing here suspends, so the coroutine
 * finishes in one step and returns Unit.
 */
public final class LogoutDialogCoroutine extends SuspendLambda implements Function2 {
    public final SettingsFragment fragment;

    public LogoutDialogCoroutine(SettingsFragment settingsFragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = settingsFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LogoutDialogCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LogoutDialogCoroutine) create((CoroutineScope2) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        g_2.s0(obj);
        SettingsFragment settingsFragment = this.fragment;
        // requireContext throws if the fragment is not attached. This must run while the settings
        // screen is attached.
        Context context = settingsFragment.requireContext();
        g_2.s(context, "requireContext(...)");
        ContextDialog dialog = new ContextDialog(context, 15);
        dialog.setCancelable2(true);
        String string = settingsFragment.getString(R.string.logoutDialogMessage);
        g_2.s(string, "getString(...)");
        dialog.setMessage(string);
        String string2 = settingsFragment.getString(R.string.logoutDialogNegative);
        g_2.s(string2, "getString(...)");
        // The negative button only closes the dialog. The positive button hands the fragment and
        // dialog to LogoutPositiveClickListener, which carries out the logout.
        dialog.setCancelButton(string2, new DialogDismissClickListener(dialog, 8), null);
        String string3 = settingsFragment.getString(R.string.logoutDialogPositive);
        g_2.s(string3, "getString(...)");
        dialog.setConfirmButton(string3, new LogoutPositiveClickListener(settingsFragment, dialog, 0), null);
        dialog.show2();
        return Unit.INSTANCE;
    }
}
