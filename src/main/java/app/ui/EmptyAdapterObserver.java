package app.ui;

import androidx.recyclerview.widget.d1_2;

/**
 * Observer whose change callback ignores every notification.
 */
public final class EmptyAdapterObserver extends d1_2 {
    @Override
    public final void onChanged() {
    }
}
