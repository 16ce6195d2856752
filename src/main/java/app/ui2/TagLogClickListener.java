package app.ui2;

import android.view.View;

/**
 * type is stored but onClick never reads it, so every instance behaves alike.
 */
public final class TagLogClickListener implements View.OnClickListener {
    public final int type;

    public TagLogClickListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        // None of the variants reacts to the click.
    }
}
