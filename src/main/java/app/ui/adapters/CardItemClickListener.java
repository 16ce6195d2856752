/*
 * Turns a tap on a VirtualCardAdapter row into a call to one of the adapter's handlers, chosen by
 * the action code fixed at construction. The handler receives the item in the adapter's itemList
 * at the holder's absolute adapter position, read at tap time, so the call follows the row even
 * after items move. Nothing happens when the handler is null or the holder no longer has a
 * position.
 */
package app.ui.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class CardItemClickListener implements View.OnClickListener {
   public final int action;
   public final VirtualCardAdapter owner;
   public final RecyclerView.ViewHolder holder;

   public CardItemClickListener(VirtualCardAdapter owner, RecyclerView.ViewHolder holder, int action) {
      this.action = action;
      this.owner = owner;
      this.holder = holder;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      RecyclerView.ViewHolder holder = this.holder;
      VirtualCardAdapter owner = this.owner;
      switch (action) {
      // Code 0 opens details even when hideDetails is set.
      case 0: {
         Function1 onDetailsClick = owner.onDetailsClick;
         if (onDetailsClick != null) {
            List itemList = owner.itemList;
            int position = holder.getAbsoluteAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
               onDetailsClick.invoke(itemList.get(position));
            }
         }
         return;
      }
      // Code 1 opens details only while details are not hidden.
      case 1:
         if (!owner.hideDetails) {
            Function1 onDetailsClick = owner.onDetailsClick;
            if (onDetailsClick != null) {
               List itemList = owner.itemList;
               int position = holder.getAbsoluteAdapterPosition();
               if (position != RecyclerView.NO_POSITION) {
                  onDetailsClick.invoke(itemList.get(position));
               }
            }
         }
         return;
      // Code 2 and every other code run the refresh handler, again only while details are not
      // hidden.
      case 2:
         if (!owner.hideDetails) {
            Function1 onRefresh = owner.onRefresh;
            if (onRefresh != null) {
               List itemList = owner.itemList;
               int position = holder.getAbsoluteAdapterPosition();
               if (position != RecyclerView.NO_POSITION) {
                  onRefresh.invoke(itemList.get(position));
               }
            }
         }
         return;
      default:
         if (!owner.hideDetails) {
            Function1 onRefresh = owner.onRefresh;
            if (onRefresh != null) {
               List itemList = owner.itemList;
               int position = holder.getAbsoluteAdapterPosition();
               if (position != RecyclerView.NO_POSITION) {
                  onRefresh.invoke(itemList.get(position));
               }
            }
         }
         return;
      }
   }
}
