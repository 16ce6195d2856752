package ru.cyvezo.transport.fragment;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.callbacks.FetchUpdateContinuation;

import app.state.PagerFlow;
import app.state.PagingStateFlow;
import app.state.PagingUtils;

import app.flow.MainHandlerFactory;
import app.flow.PageFlowSource;
import app.flow.PagingConfig;
import app.flow.PagingRequestFactory;
import app.flow.PagingSourceBuilder;

import app.paging.PagingWrapper;

import ru.cyvezo.transport.NewsPageSourceFactory;

public final class NewsListFragmentViewModel extends ViewModel {
    public final NewsPageSourceFactory cityExport;
    public final PagingStateFlow newsPages;

    public NewsListFragmentViewModel(NewsPageSourceFactory newsPageSourceFactory) {
        this.cityExport = newsPageSourceFactory;
        PageFlowSource pager = new PageFlowSource(new PagingConfig(), new FetchUpdateContinuation(this, 13));
        // The paged flow is built once per instance in the constructor and tied to viewModelScope.
        // newsPages is the only paged stream exposed here.
        this.newsPages = PagingUtils.cachedIn((PagerFlow) pager.flow, ViewModelKt.getViewModelScope(this), new PagingSourceBuilder(new PagingWrapper(new PagingRequestFactory(), 1), PagingSourceBuilder.ioContext, PagingSourceBuilder.defaultContext, MainHandlerFactory.dialogFactory));
    }
}
