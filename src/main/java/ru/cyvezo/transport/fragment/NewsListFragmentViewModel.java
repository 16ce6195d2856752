/*
 * Supplies the news list as paged data: a Pager with page size 10 builds a new NewsPagingSource
 * from the factory's workers each time paging needs a source.
 */
package ru.cyvezo.transport.fragment;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.ui.adapters.NewsPagingSource;

import kotlinx.coroutines.flow.Flow;
import androidx.paging.PagingData;
import androidx.paging.CachedPagingDataKt;

import androidx.paging.Pager;
import androidx.paging.PagingConfig;

import ru.cyvezo.transport.api.models.news.NewsInfo;

import ru.cyvezo.transport.NewsPageSourceFactory;

public final class NewsListFragmentViewModel extends ViewModel {
    public final NewsPageSourceFactory cityExport;
    public final Flow<PagingData<NewsInfo>> newsPages;

    public NewsListFragmentViewModel(NewsPageSourceFactory newsPageSourceFactory) {
        this.cityExport = newsPageSourceFactory;
        Pager<Integer, NewsInfo> pager = new Pager<>(new PagingConfig(10), null, () -> new NewsPagingSource(newsPageSourceFactory.workers));
        // cachedIn keeps the loaded pages in viewModelScope, so a screen that collects again, as
        // after a rotation, gets them without a reload.
        this.newsPages = CachedPagingDataKt.cachedIn(pager.getFlow(), ViewModelKt.getViewModelScope(this));
    }
}
