/*
 * One click listener class shared by several adapters and a fragment. action picks the behaviour,
 * and source is cast to the type that action expects. Actions 0, 2 and 3 pass the item at the
 * stored position to a callback. Action 1 reports a restore card's number and profile to
 * VirtualCardEditAdapter.onItemSwapped. Any other action scrolls CardBalanceFragment's pager.
 */
package app.ui.adapters;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.ui.CardBalanceFragment;

import ru.cyvezo.transport.api.models.card.CardListItem;

public final class ServiceClickListener implements View.OnClickListener {
    public final int action;
    public final Object source;
    public final int position;

    /**
     * The arguments are position, action and source, which is not the order of the fields.
     */
    public ServiceClickListener(int i, int i2, Object obj) {
        this.action = i2;
        this.source = obj;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // The source must match the action; a different type throws ClassCastException on
                // the tap.
                ServiceAdapter serviceAdapter = (ServiceAdapter) this.source;
                Function1 callback2 = serviceAdapter.onItemClick;
                if (callback2 != null) {
                    callback2.invoke(serviceAdapter.items.get(this.position));
                }
                return;
            case 1:
                VirtualCardEditAdapter virtualCardEditAdapter = (VirtualCardEditAdapter) this.source;
                // Example: with 2 vids and 3 cards, position 7 maps to restore entry 7 - 2 - 3 - 1
                // = 1. Any exception, such as an index out of range, is swallowed and the tap does
                // nothing.
                try {
                    Function2 function2 = virtualCardEditAdapter.onItemSwapped;
                    if (function2 != null) {
                        // Restore entries follow the vids, the cards and one extra row
                        function2.invoke(((CardListItem) virtualCardEditAdapter.restoreCards.get(this.position - virtualCardEditAdapter.vids.size() - virtualCardEditAdapter.cards.size() - 1)).getNumber(), ((CardListItem) virtualCardEditAdapter.restoreCards.get(this.position - virtualCardEditAdapter.vids.size() - virtualCardEditAdapter.cards.size() - 1)).getProfile());
                    }
                } catch (Exception unused) {
                }
                return;
            case 2:
                // Actions 2 and 3 run identical code.
                CardListAdapter cardListAdapter = (CardListAdapter) this.source;
                Function1 callback22 = cardListAdapter.onItemClickListener;
                if (callback22 != null) {
                    callback22.invoke(cardListAdapter.items.get(this.position));
                }
                return;
            case 3:
                CardListAdapter cardListAdapter2 = (CardListAdapter) this.source;
                Function1 callback23 = cardListAdapter2.onItemClickListener;
                if (callback23 != null) {
                    callback23.invoke(cardListAdapter2.items.get(this.position));
                }
                return;
            default:
                CardBalanceFragment cardBalanceFragment = (CardBalanceFragment) this.source;
                int i = CardBalanceFragment.DEFAULT_POSITION;
                ViewPager2 viewPager2 = cardBalanceFragment.balancePager;
                // Here position is a pager page index, and true animates the scroll.
                viewPager2.setCurrentItem(this.position, true);
                return;
        }
    }
}
