/*
 * Shows the logout confirmation dialog for the settings fragment. The body builds a
 * ComponentHolder dialog on the fragment's context, makes it cancelable and sets the message from
 * string resources. The negative button gets a DialogDismissClickListener bound to the dialog. The
 * positive button gets a FragmentClickListener holding both the fragment and the dialog, so the
 * confirm action can reach either. create and invoke follow the usual suspend-lambda pattern, and
 * the body runs straight through without suspending.
 */
package app.ui;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;
import app.ui2.DialogDismissClickListener;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.flow.ComponentHolder;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import ru.cyvezo.transport.R;

public final class LogoutDialogCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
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
        return ((LogoutDialogCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        SettingsFragment settingsFragment = this.fragment;
        // requireContext throws IllegalStateException when the fragment is not attached, so this
        // must run while it is.
        Context context = settingsFragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        ComponentHolder dialog = new ComponentHolder(context, 15);
        dialog.setCancelable2(true);
        String string = settingsFragment.getString(R.string.logoutDialogMessage);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        dialog.setMessage(string);
        String string2 = settingsFragment.getString(R.string.logoutDialogNegative);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        // The cancel action is bound to this dialog instance.
        dialog.setCancelButton(string2, new DialogDismissClickListener(dialog, 8), null);
        String string3 = settingsFragment.getString(R.string.logoutDialogPositive);
        Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
        // The confirm handler receives both the fragment and the dialog.
        dialog.setConfirmButton(string3, new FragmentClickListener(settingsFragment, dialog, 0), null);
        // Shown only after the message and both buttons are set.
        dialog.show2();
        return Unit.INSTANCE;
    }
}
