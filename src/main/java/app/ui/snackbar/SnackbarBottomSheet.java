/*
 * Builds a bottom-sheet view that shows a message and an optional action button, then adjusts the
 * hosting dialog. The action button calls the listener and then dismisses the sheet. The dialog is
 * given a key listener, is made cancelable only for a positive duration, and has its background
 * dim set. All of the settings come from final fields set in the constructor.
 */
package app.ui.snackbar;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import app.ui.BaseBottomSheetFragment;

import app.di.ComponentManager;

import ru.cyvezo.transport.R;

/** Material snackbar rendered as a dismissible bottom sheet. */
public final class SnackbarBottomSheet extends BaseBottomSheetFragment {

    /** Whether the sheet dims the background. */
    public final boolean dimBackground;

    /** Snackbar body text. */
    public final String message;

    /** Auto-dismiss delay in milliseconds; the sheet is cancelable only when positive. */
    public final int duration;

    /** Action button label, or null when no action is shown. */
    public final String actionText;

    /** Action button listener. */
    public final View.OnClickListener actionListener;

    public static final int DEFAULT_DURATION = 0;

    /** Used by the framework when it re-creates the sheet. */
    public SnackbarBottomSheet() {
        // A sheet created through this constructor has an empty message, zero duration and no
        // action. It therefore has no action button and cannot be cancelled.
        this("", DEFAULT_DURATION, null, null);
    }

    public SnackbarBottomSheet(String message, int duration, String actionText, View.OnClickListener actionListener) {
        Intrinsics.checkNotNullParameter(message, "message");
        this.message = message;
        this.duration = duration;
        this.actionText = actionText;
        this.actionListener = actionListener;
        // Every constructor path sets this to true, so the window dim is always 0.5.
        dimBackground = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.snackbar_bottom_sheet, container, false);
        TextView tvMessage = v.findViewById(R.id.snackbarMessage);
        Intrinsics.checkNotNullExpressionValue(tvMessage, "findViewById(...)");
        TextView tvAction = v.findViewById(R.id.snackbarAction);
        Intrinsics.checkNotNullExpressionValue(tvAction, "findViewById(...)");
        tvMessage.setText(message);
        // The button gets text and a click handler only when a listener is present and the text is
        // non-empty. Otherwise the action view is left exactly as inflated.
        if (actionListener != null && actionText != null && actionText.length() != 0) {
            tvAction.setText(actionText);
            // The listener runs before dismiss, so it still sees the sheet attached.
            tvAction.setOnClickListener(view -> { actionListener.onClick(view); dismiss(); });
            tvAction.setVisibility(TextView.VISIBLE);
        }
        // Each dialog step is guarded against null. With no dialog, the view is returned without
        // any of these settings.
        Dialog dialog = getDialog();
        if (dialog != null) dialog.setOnKeyListener(new SnackbarKeyListener());
        Dialog dialog2 = getDialog();
        // SnackbarController maps duration -2 to 0, which leaves the sheet non-cancelable. A
        // duration of 3500 makes it cancelable.
        if (dialog2 != null) dialog2.setCancelable(duration > 0);
        Dialog dialog3 = getDialog();
        if (dialog3 != null) {
            Window window = dialog3.getWindow();
            if (window != null) window.setDimAmount(dimBackground ? 0.5f : 0.0f);
        }
        return v;
    }
}
