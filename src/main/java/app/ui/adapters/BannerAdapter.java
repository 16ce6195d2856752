/*
 * Feeds a banner carousel from a list of banners, optionally followed by a registration entry. The
 * constructor builds visibleBanners once: for an unregistered user, while network use is allowed,
 * it appends a null element. onBindViewHolder renders that null as the registration banner and
 * every other element from the banner's title, subtitle and picture bytes. getItemCount and
 * getItems both work on visibleBanners, so holder positions index into that list rather than the
 * original banners.
 */
package app.ui.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import app.common.CommonUtils;
import app.common2.SettingsStore2;
import app.core.AppCore;
import kotlin.collections.CollectionsKt;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import kotlin.jvm.functions.Function1;
import ru.cyvezo.transport.App;
import ru.cyvezo.transport.R;
import ru.cyvezo.transport.api.models.banner.Banner;

public final class BannerAdapter extends RecyclerView.Adapter {
   public final Context context;
   /**
    * The list as given, without the registration entry.
    */
   public final List banners;
   /**
    * Computed once in the constructor, so a later change in registration state does not add or
    * remove the entry.
    */
   public final List visibleBanners;
   public Function1 onBannerClick;

   public BannerAdapter(Context context, List banners) {
      super();
      this.banners = banners;
      this.context = context;
      // Unregistered users get an extra null entry that is shown as the registration banner
      if (!SettingsStore2.isRegistered() && App.isNetworkAllowed) {
         // Example: two banners become three rows with the registration entry at position 2, and
         // an empty list becomes just that one entry.
         if (!((Collection) banners).isEmpty()) {
            Collection extra = Collections.singletonList(null);
            banners = CollectionsKt.plus((Iterable) banners, extra);
         } else {
            banners = Collections.singletonList(null);
         }
      }

      this.visibleBanners = banners;
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = CommonUtils.inflateView(parent, "parent", R.layout.banner_item, parent, false);
      return new BannerViewHolder(this, view);
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      BannerViewHolder vh = (BannerViewHolder) holder;

      Banner vis;
      try {
         // An out-of-range position returns early and leaves the holder showing its previous
         // content.
         vis = (Banner) this.visibleBanners.get(position);
      } catch (Exception e) {
         return;
      }

      Context context = this.context;
      ImageView imageView = vh.imageView;
      TextView titleView = vh.titleView;
      TextView subtitleView = vh.subtitleView;

      try {
         if (vis != null) {
            titleView.setText(vis.getTitle());
            subtitleView.setText(vis.getSubtitle());
            byte[] picture = vis.getPicture();
            imageView.setImageBitmap(BitmapFactory.decodeByteArray(picture, 0, picture.length));
            // Subtitle colour, font and size are set in both branches because a recycled holder
            // may have shown the other kind of banner. Size unit 0 is pixels, which matches what
            // getDimension returns.
            subtitleView.setTextColor(ContextCompat.getColor(context, R.color.bannerItemSubtitleTextColor));
            subtitleView.setTypeface(ResourcesCompat.getFont(AppCore.getAppContext(), R.font.opensans_regular));
            subtitleView.setTextSize(0, context.getResources().getDimension(R.dimen.dimen_12sp));
         } else {
            titleView.setText(context.getString(R.string.bannerRegistrationTitle));
            subtitleView.setText(context.getString(R.string.bannerRegistrationSubtitle));
            subtitleView.setTextColor(ContextCompat.getColor(context, R.color.bannerActionTextColor));
            subtitleView.setTypeface(ResourcesCompat.getFont(context, R.font.opensans_semibold));
            subtitleView.setTextSize(0, context.getResources().getDimension(R.dimen.dimen_16sp));
            imageView.setImageResource(R.drawable.img_banner_registration);
         }
      } catch (Exception e) {
         // A banner that fails to bind keeps its current content
      }
   }

   @Override
   public final int getItemCount() {
      return ((Collection) this.visibleBanners).size();
   }

   /** The banner tap handler, under the name the shared click listener reads. */
   public final Function1 getOnItemClick() {
      return this.onBannerClick;
   }

   /** The rows as shown, the registration entry included. */
   public final List getItems() {
      return this.visibleBanners;
   }
}
