/*
 * Handles clicks without effect: for each kind, onClick only reads a static field of another
 * fragment and returns, changing no state.
 */
package app.ui;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    public final int kind;

    public NoOpClickListener(int i) {
        this.kind = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                String str = VirtualCardBottomSheetFragment.TAG;
                return;
            default:
                int i = LocationFragment.DEFAULT_INT;
                return;
        }
    }
}
