/*
 * Holds one news item's screen state (news and newsDetails start without a value, loading FALSE),
 * and loadNews launches loadNewsDetail for a given id in viewModelScope.
 */
package ru.cyvezo.transport.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.host.session.DimensionUtils;
import app.ui.NewsLoadTaskKt;

import ru.cyvezo.transport.WorkersHolder;

public final class NewsFragmentViewModel extends ViewModel {
    public final WorkersHolder cityExport;
    public final MutableLiveData news;
    public final MutableLiveData newsDetails;
    public final MutableLiveData loading;

    public NewsFragmentViewModel(WorkersHolder cityExport) {
        this.cityExport = cityExport;
        this.news = new MutableLiveData();
        this.newsDetails = new MutableLiveData();
        this.loading = new MutableLiveData(Boolean.FALSE);
    }

    /** Loads news item [newsId] into news (or an error text into newsDetails), in viewModelScope. */
    public final void loadNews(int newsId) {
        // newsId is captured by the lambda; each call launches a separate coroutine, so quick
        // calls for different ids may finish in either order.
        DimensionUtils.launch(ViewModelKt.getViewModelScope(this), null, null, (scope, continuation) -> NewsLoadTaskKt.loadNewsDetail(this, newsId, continuation), 3);
    }
}
