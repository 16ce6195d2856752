/*
 * Coroutine body that builds and shows the confirmation dialog for removing a profile from
 * SettingsFragment. It creates a ComponentHolder on the fragment's context, makes it cancelable,
 * and fills the message and both button labels from string resources. The cancel button gets a
 * DialogDismissClickListener bound to the dialog. The confirm button gets a FragmentClickListener
 * bound to the fragment and the dialog, and is drawn in the error colour. It must run while the
 * fragment is attached, since requireContext throws otherwise.
 */
package app.ui;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import app.flow.ComponentHolder;
import app.ui2.DialogDismissClickListener;

import ru.cyvezo.transport.R;

public final class RemoveProfileDialogShower extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final SettingsFragment fragment;

    public RemoveProfileDialogShower(SettingsFragment fragment, kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new RemoveProfileDialogShower(fragment, completion);
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((RemoveProfileDialogShower) create((kotlinx.coroutines.CoroutineScope) value, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows a failed resume result before any dialog is built.
        kotlin.ResultKt.throwOnFailure(result);
        SettingsFragment fragment = this.fragment;
        Context requireContext = fragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
        ComponentHolder cblWebViewClient4 = new ComponentHolder(requireContext, 15);
        cblWebViewClient4.setCancelable2(true);
        String string = fragment.getString(R.string.removeProfileDialogMessage);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        cblWebViewClient4.setMessage(string);
        String string2 = fragment.getString(R.string.removeProfileDialogNegative);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        cblWebViewClient4.setCancelButton(string2, new DialogDismissClickListener(cblWebViewClient4, 9), null);
        String string3 = fragment.getString(R.string.removeProfileDialogPositive);
        Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
        // The listener holds both the fragment and this dialog, so the confirm action can reach
        // either one.
        FragmentClickListener fragmentClickListener = new FragmentClickListener(fragment, cblWebViewClient4,  1);
        // The colour is resolved through the fragment's context and boxed as an Integer for
        // setConfirmButton.
        int color = androidx.core.content.ContextCompat.getColor(fragment.requireContext(), R.color.error_color);
        cblWebViewClient4.setConfirmButton(string3, fragmentClickListener, new Integer(color));
        // show2 comes last, after the message and both buttons are set, so the dialog appears
        // fully configured.
        cblWebViewClient4.show2();
        return kotlin.Unit.INSTANCE;
    }
}
