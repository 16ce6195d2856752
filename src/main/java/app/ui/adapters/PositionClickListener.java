package app.ui.adapters;

import android.view.View;

import kotlin.jvm.functions.Function2;

/**
 * A click on a row of VirtualCardEditAdapter that is known by its position. Kind 1 is the restore
 * button of a restore card: the card (rows after the user cards, the other cards and one header
 * row) and its position go to the adapter's onItemSwapped handler, which starts the restore.
 */
public final class PositionClickListener implements View.OnClickListener {
    public final int position;
    public final int kind;
    public final VirtualCardEditAdapter adapter;

    public PositionClickListener(int position, int kind, VirtualCardEditAdapter adapter) {
        this.position = position;
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        VirtualCardEditAdapter adapter = this.adapter;
        if (this.kind == 1) {
            Function2 callback = adapter.onItemSwapped;
            if (callback != null) {
                Object card = adapter.restoreCards.get(this.position - adapter.vids.size() - adapter.cards.size() - 1);
                callback.invoke(card, Integer.valueOf(this.position));
            }
        } else {
            throw new IllegalStateException("no click of kind " + this.kind);
        }
    }
}
