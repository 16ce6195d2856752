package app.ui.snackbar;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import kotlin.jvm.internal.Intrinsics;

import app.util.DismissRunnable;

/** Lifecycle controller for material snackbar presentation and dismissal. */
public final class SnackbarController {

    /** Snackbar message displayed to the user. */
    public static String message = "";

    /** Optional action button label. */
    public static String actionText = "";

    /** Duration code: -2 shows indefinitely, -1 for 2000 ms, 0 for 3500 ms, otherwise milliseconds. */
    public int duration;

    /** Fragment manager used to show the sheet. */
    public static FragmentManager fragmentManager;

    /** Click handler for the optional action button. */
    public static View.OnClickListener actionListener;

    /** Currently shown dialog. */
    public SnackbarBottomSheet dialog;

    /** Handler used for duration-based auto dismiss. */
    public static Handler mainHandler;

    /** Singleton instance. */
    public static SnackbarController instance;

    /**
     * Any sheet already open is dismissed first, so each call leaves at most one sheet from this
     * controller on screen.
     */
    public final void show() {
        try {
            SnackbarBottomSheet current = dialog;
            if (current != null) current.dismiss();
            if (mainHandler != null) mainHandler.removeCallbacksAndMessages(null);
            // The values -2 and 0 differ here: -2 maps to 0, which means no auto-dismiss and a
            // non-cancelable sheet. Other negative values pass through and behave the same way.
            int actualDuration = switch (duration) {
                case -2 -> 0;
                case -1 -> 2000;
                case 0 -> 3500;
                default -> duration;
            };
            // An empty label becomes null, so the sheet shows no action.
            String actionTextLocal = actionText.length() > 0 ? actionText : null;
            dialog = new SnackbarBottomSheet(message, actualDuration, actionTextLocal, actionListener);
            SnackbarBottomSheet dialog = this.dialog;
            Intrinsics.checkNotNull(fragmentManager);
            dialog.show(fragmentManager, "DialogSnackBar");
            int delay = actualDuration;
            // The dismiss runnable is posted only for positive delays.
            if (delay > 0) {
                mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.postDelayed(new DismissRunnable(this, 25), delay);
            }
        } catch (Exception e) {
            // Any failure ends show quietly. A dialog assigned before the failure stays in the
            // field.
            return;
        }
    }

    /**
     * This does nothing when no sheet was ever shown. The field is not cleared afterwards.
     */
    public final void dismiss() {
        SnackbarBottomSheet dialog = this.dialog;
        if (dialog != null) dialog.dismiss();
    }
}
