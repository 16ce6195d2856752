package app.util;

import app.ui.snackbar.SnackbarController;

/**
 * A deferred dismissal posted to a Handler. The kind names what the target is; 25 is the
 * snackbar controller's auto-dismiss, posted by SnackbarController.show() after the snackbar's
 * duration.
 */
public final class DismissRunnable implements Runnable {
    public static final int KIND_SNACKBAR = 25;

    public final Object target;
    public final int kind;

    public DismissRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case KIND_SNACKBAR:
                // The sheet may already be gone (dismissed by the user or by a newer snackbar);
                // dismiss() then has nothing to do.
                ((SnackbarController) target).dismiss();
                return;
            default:
                throw new IllegalStateException("Unknown dismiss kind " + kind);
        }
    }
}
