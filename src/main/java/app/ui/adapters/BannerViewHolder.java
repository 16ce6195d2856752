/*
 * Holds the title, subtitle and image views of one banner_item row for BannerAdapter's binding,
 * and registers a click listener on the banner card built from code 3, the adapter and this
 * holder.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ru.cyvezo.transport.R;

public final class BannerViewHolder extends RecyclerView.ViewHolder {
   public final TextView titleView;
   public final TextView subtitleView;
   public final ImageView imageView;

   public BannerViewHolder(BannerAdapter adapter, View view) {
      super(view);
      View findViewById = view.findViewById(R.id.bannerTitle);
      this.titleView = (TextView) findViewById;
      findViewById = view.findViewById(R.id.bannerSubtitle);
      this.subtitleView = (TextView) findViewById;
      findViewById = view.findViewById(R.id.bannerImage);
      this.imageView = (ImageView) findViewById;
      // The card view is only needed to attach the listener, so no field keeps it.
      findViewById = view.findViewById(R.id.bannerCard);
      ((CardView) findViewById).setOnClickListener(new com.google.android.material.snackbar.a_2(3, adapter, this));
   }
}
