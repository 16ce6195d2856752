/*
 * Shows a paged list of news items, each with an HTML title and a reformatted creation date, and
 * slides rows in as the user scrolls. Item comparison comes from the NewsDiffCallback given to the
 * paging base class. The typefaces are loaded once in the constructor and swapped per row
 * according to read state. lastAnimatedPosition and anchorPosition persist between binds and
 * decide which rows animate and how late.
 */
package app.ui.adapters;

import android.graphics.Typeface;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common2.DateFormats;
import app.common2.SettingsStore2;
import app.core.AppCore;
import androidx.paging.PagingDataAdapter;
import androidx.core.content.res.ResourcesCompat;
import kotlin.jvm.functions.Function1;
import ru.cyvezo.transport.R;
import ru.cyvezo.transport.api.models.news.NewsInfo;
import androidx.core.text.HtmlCompat;

public final class NewsAdapter extends PagingDataAdapter {
   public final Typeface boldTypeface;
   public final Typeface regularTypeface;
   public Function1 onNewsClick;
   public int anchorPosition;
   /**
    * Starts at -1 so that the first bound row, position 0, animates.
    */
   public int lastAnimatedPosition = -1;

   public NewsAdapter() {
      super(NewsDiffCallback.INSTANCE);
      this.boldTypeface = ResourcesCompat.getFont(AppCore.getAppContext(), R.font.opensans_bold);
      this.regularTypeface = ResourcesCompat.getFont(AppCore.getAppContext(), R.font.opensans_regular);
   }

   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      NewsViewHolder vh = (NewsViewHolder) holder;
      NewsInfo item;
      // getItem can return null for a row that has not loaded yet; such a row keeps its old text
      // but still takes part in the animation below.
      if (this.getItem(position) != null) {
         item = (NewsInfo) this.getItem(position);
         Spanned title = HtmlCompat.fromHtml(item.getTitle(), 0);
         TextView titleView = vh.titleView;
         titleView.setText(title);
         item = (NewsInfo) this.getItem(position);
         // Read news use the regular font, unread ones the bold font
         Typeface typeface;
         // If the regular font failed to load, a read item's title keeps whatever typeface the
         // recycled view already had.
         if (item.getRead() && (typeface = this.regularTypeface) != null) {
            titleView.setTypeface(typeface);
         } else {
            item = (NewsInfo) this.getItem(position);
            if (!item.getRead() && this.boldTypeface != null) {
               typeface = this.boldTypeface;
               titleView.setTypeface(typeface);
            }
         }

         item = (NewsInfo) this.getItem(position);
         String dt = SettingsStore2.reformatDate(item.getCreated(), DateFormats.getServerFull(), DateFormats.getAppUpToMinute());
         vh.dateView.setText(dt);
      }

      // Only rows beyond the furthest one already animated get the animation, so scrolling back up
      // shows rows without motion. The delay is |(adapter position − anchorPosition) × 100 / 4|
      // ms; for example, position 6 with anchor 2 gives 100 ms.
      if (position > this.lastAnimatedPosition) {
         Animation animation = AnimationUtils.loadAnimation(AppCore.getAppContext(), R.anim.orders_up_from_bottom);
         animation.setStartOffset(Math.abs((vh.getAbsoluteAdapterPosition() - this.anchorPosition) * 100 / 4));
         animation.setAnimationListener(new AnimationEndListener(this, 0));
         vh.itemView.startAnimation(animation);
         this.lastAnimatedPosition = position;
      }
   }

   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item, parent, false);
      return new NewsViewHolder(this, view);
   }
}
