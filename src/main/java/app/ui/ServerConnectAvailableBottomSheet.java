/*
 * Bottom sheet that tells the user a server connection is available and offers an action to use
 * it. It inflates the snackbar sheet layout and fills the message and action texts from string
 * resources. The action is wired so that a tap sets App.isNetworkAllowed, closes the sheet and
 * asks NewMainActivity to show its splash screen.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.cyvezo.transport.R;

public final class ServerConnectAvailableBottomSheet extends BaseBottomSheet {
    public static final String TAG;
    public TextView message;
    public TextView action;

    static {
        TAG = "ServerConnectAvailableBottomSheetDialogFragment";
    }

    public ServerConnectAvailableBottomSheet() {
        super(6);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // The base onCreateView runs first, but its returned view is discarded; the layout
        // inflated below becomes the sheet's content.
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View inflate = layoutInflater.inflate(R.layout.snackbar_bottom_sheet, viewGroup, false);
        View findViewById = inflate.findViewById(R.id.snackbarMessage);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.message = (TextView) findViewById;
        View findViewById2 = inflate.findViewById(R.id.snackbarAction);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.action = (TextView) findViewById2;
        TextView textView = this.message;
        if (textView == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("message");
            throw null;
        }
        textView.setText(getString(R.string.snackbarServerConnectionAvailable));
        TextView textView2 = this.action;
        if (textView2 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("action");
            throw null;
        }
        textView2.setText(getString(R.string.snackbarServerConnectionAvailableButton));
        TextView textView3 = this.action;
        if (textView3 == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("action");
            throw null;
        }
        // The flag is set before dismiss and the activity call. requireActivity() is read after
        // dismiss, and the cast throws ClassCastException if the host activity is not a
        // NewMainActivity.
        textView3.setOnClickListener(v -> { ru.cyvezo.transport.App.isNetworkAllowed = true; dismiss(); ((ru.cyvezo.transport.activity.NewMainActivity) requireActivity()).showSplashFragment(false); });
        TextView textView4 = this.action;
        if (textView4 != null) {
            // Sets the action to VISIBLE (0) explicitly, whatever the layout declares.
            textView4.setVisibility(0);
            return inflate;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("action");
        throw null;
    }
}
