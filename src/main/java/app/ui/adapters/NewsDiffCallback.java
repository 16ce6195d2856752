/*
 * Provides a single shared DiffUtil callback for news items. Two items are the same entry when
 * their ids match, and unchanged only when id, title (compared null-safely) and read flag all
 * match, so marking an item read rebinds its row.
 */
package app.ui.adapters;

import androidx.recyclerview.widget.DiffUtil;
import kotlin.jvm.internal.Intrinsics;

import ru.cyvezo.transport.api.models.news.NewsInfo;

public final class NewsDiffCallback extends DiffUtil.ItemCallback {
    public static final NewsDiffCallback INSTANCE = new NewsDiffCallback();

    @Override
    public final boolean areContentsTheSame(Object o, Object o1) {
        NewsInfo newsInfo = (NewsInfo) o;
        NewsInfo newsInfo2 = (NewsInfo) o1;
        return newsInfo.getId() == newsInfo2.getId() && Intrinsics.areEqual(newsInfo.getTitle(), newsInfo2.getTitle()) && newsInfo2.getRead() == newsInfo.getRead();
    }

    @Override
    public final boolean areItemsTheSame(Object o, Object o1) {
        NewsInfo newsInfo = (NewsInfo) o;
        NewsInfo newsInfo2 = (NewsInfo) o1;
        // b compares the two items by id only.
        return newsInfo.getId() == newsInfo2.getId();
    }
}
