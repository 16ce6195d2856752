/*
 * Holds the news list state (news, newsDetails, unreadCount and loading, which starts FALSE), and
 * loadNews launches NewsLoader with this instance in viewModelScope. initNewsThreshold is a static
 * helper that seeds the stored "new_news_threshold" setting once, and both pinned-news getters
 * return unreadCount.
 */
package ru.cyvezo.transport.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.ui.NewsLoaderKt;

import app.ui2.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

import app.host.session.DimensionUtils;

import ru.cyvezo.transport.WorkersHolder;

public final class NewsViewModel extends ViewModel {
    public final WorkersHolder cityExport;
    public final MutableLiveData news;
    public final MutableLiveData<java.util.List<ru.cyvezo.transport.api.models.news.NewsInfo>> newsDetails;
    public final MutableLiveData unreadCount;
    public final MutableLiveData loading;

    public NewsViewModel(WorkersHolder cityExport) {
        this.cityExport = cityExport;
        this.news = new MutableLiveData();
        this.newsDetails = new MutableLiveData();
        this.unreadCount = new MutableLiveData();
        this.loading = new MutableLiveData(Boolean.FALSE);
    }

    public final void loadNews() {
        DimensionUtils.launch(ViewModelKt.getViewModelScope(this), null, null, (scope, continuation) -> NewsLoaderKt.NewsLoader(scope, this, continuation), 3);
    }

    /**
     * Writes the threshold only when the stored value is null or empty, so a saved one is never
     * replaced. getClass() runs outside the try, so a null argument throws NullPointerException.
     */
    public static final void initNewsThreshold(NewsViewModel newsViewModel) {
        newsViewModel.getClass();
        try {
            String string = PreferenceStore.getString("settings", "new_news_threshold", "");
            if (string == null || string.length() == 0) {
                TimeZone timeZone = TimeZone.getTimeZone("UTC");
                Calendar calendar = Calendar.getInstance(timeZone);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
                simpleDateFormat.setTimeZone(timeZone);
                // Field 5 is Calendar.DATE, so this goes one day back from now in UTC; the stored
                // text is that date as yyyyMMdd followed by six zeros, 14 characters in all.
                calendar.add(5, -1);
                PreferenceStore.putString("settings", "new_news_threshold", simpleDateFormat.format(calendar.getTime()) + "000000");
            }
        } catch (Exception unused) {
        }
    }

    /** The pinned news titles (NewsLoader publishes them), shown on the home screen's strip. */
    public final MutableLiveData<java.util.List<ru.cyvezo.transport.api.models.news.NewsInfo>> getPinnedNews() {
        return this.unreadCount;
    }

    /** Observed by the home screen to redraw its pinned news strip. */
    public final MutableLiveData<java.util.List<ru.cyvezo.transport.api.models.news.NewsInfo>> getPinnedNewsUpdated() {
        // The same object as getPinnedNews, so one post reaches the observers of both.
        return this.unreadCount;
    }
}
