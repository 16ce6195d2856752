package app.ui.adapters;

import androidx.recyclerview.widget.u_2;
import androidx.vectordrawable.graphics.drawable.g_2;

import ru.cyvezo.transport.api.models.news.NewsInfo;

/**
 * Compares news items for list diffing.
 */
public final class NewsDiffCallback extends u_2 {
    public static final NewsDiffCallback INSTANCE = new NewsDiffCallback();

    @Override
    public final boolean a(Object o, Object o1) {
        NewsInfo newsInfo = (NewsInfo) o;
        NewsInfo newsInfo2 = (NewsInfo) o1;
        // a matches only when id, title and read flag all agree, so toggling read alone counts as
        // a change.
        return newsInfo.getId() == newsInfo2.getId() && g_2.h(newsInfo.getTitle(), newsInfo2.getTitle()) && newsInfo2.getRead() == newsInfo.getRead();
    }

    @Override
    public final boolean b(Object o, Object o1) {
        NewsInfo newsInfo = (NewsInfo) o;
        NewsInfo newsInfo2 = (NewsInfo) o1;
        // b compares the two whole objects through g_2.h.
        return g_2.h(newsInfo, newsInfo2);
    }
}
