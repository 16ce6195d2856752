package app.ui.snackbar;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import app.di.ComponentManager;

/**
 * The key listener of the snackbar sheet's dialog. A snackbar does not hold the back key: a
 * released BACK goes to the activity under the sheet, as it would with no snackbar shown, and the
 * sheet stays until its own timer or action dismisses it. Other keys are left to the dialog.
 */
public final class SnackbarKeyListener implements DialogInterface.OnKeyListener {

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP && dialog instanceof android.app.Dialog) {
            Context context = ComponentManager.findActivity(((android.app.Dialog) dialog).getContext());
            if (context instanceof Activity) {
                ((Activity) context).onBackPressed();
            }
        }
        return true;
    }
}
