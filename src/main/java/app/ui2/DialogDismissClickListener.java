/*
 * A single click listener serves several dialogs, which are told apart by a type code. Each branch
 * closes the held dialog through dismiss2, and type 0 first clears the device-wide dialog-visible
 * flag.
 */
package app.ui2;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import app.common2.DeviceUtils;
import app.flow.ComponentHolder;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final int type;
    public final ComponentHolder dialog;

    public DialogDismissClickListener(ComponentHolder dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        ComponentHolder dialog = this.dialog;
        switch (type) {
            case 0:
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                // The flag is cleared before dismissal. Types 8 and 9 dismiss without the null
                // check on the dialog that the other branches perform.
                DeviceUtils.setDialogVisible(false);
                dialog.dismiss2();
                return;
            case 8:
            case 9:
                dialog.dismiss2();
                return;
            default:
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                dialog.dismiss2();
                return;
        }
    }
}
