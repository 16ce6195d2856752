/*
 * Holds the number, name, rate and price text views and the name-number layout of one
 * RateListAdapter row. It attaches a click listener to the row's pay text, built from code 4, the
 * adapter and this holder.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.cyvezo.transport.R;

public final class CardViewHolder2 extends RecyclerView.ViewHolder {
   public final TextView numberView;
   public final TextView nameView;
   public final TextView rateView;
   public final TextView priceView;
   public final LinearLayout nameNumberLayout;

   public CardViewHolder2(RateListAdapter adapter, View view) {
      super(view);
      View findViewById = view.findViewById(R.id.cardNumber);
      this.numberView = (TextView) findViewById;
      findViewById = view.findViewById(R.id.cardName);
      this.nameView = (TextView) findViewById;
      findViewById = view.findViewById(R.id.rateText);
      this.rateView = (TextView) findViewById;
      findViewById = view.findViewById(R.id.priceText);
      this.priceView = (TextView) findViewById;
      findViewById = view.findViewById(R.id.payText);
      // Kept only as a local because it is needed solely to attach the listener; no field stores
      // it.
      TextView payBtn = (TextView) findViewById;
      findViewById = view.findViewById(R.id.nameNumber);
      this.nameNumberLayout = (LinearLayout) findViewById;
      payBtn.setOnClickListener(new com.google.android.material.snackbar.a_2(4, adapter, this));
   }
}
