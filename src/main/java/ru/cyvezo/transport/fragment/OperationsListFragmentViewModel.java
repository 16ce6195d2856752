package ru.cyvezo.transport.fragment;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.callbacks.FetchUpdateContinuation;

import app.state.MutableStateFlow;
import app.state.PagerFlow;
import app.state.PagingStateFlow;
import app.state.PagingUtils;
import app.state.StateFlowFactory;

import app.flow.MainHandlerFactory;
import app.flow.PageFlowSource;
import app.flow.PagingConfig;
import app.flow.PagingRequestFactory;
import app.flow.PagingSourceBuilder;

import app.paging.PagingWrapper;

import ru.cyvezo.transport.OperationsPageSourceFactory;

public final class OperationsListFragmentViewModel extends ViewModel {
    public final OperationsPageSourceFactory cityExport;
    public final MutableStateFlow operationsPager;
    public final PagingStateFlow filter;
    public final PagingStateFlow operations;

    public OperationsListFragmentViewModel(OperationsPageSourceFactory operationsPageSourceFactory) {
        this.cityExport = operationsPageSourceFactory;
        // Starts at null. filter is built over this same holder, so the holder must be assigned
        // first or filter would receive null.
        this.operationsPager = StateFlowFactory.create(null);
        this.filter = new PagingStateFlow(this.operationsPager);
        PageFlowSource pager = new PageFlowSource(new PagingConfig(), new FetchUpdateContinuation(this, 14));
        // The paged flow is built once per instance and tied to viewModelScope, so it lasts as
        // long as this ViewModel.
        this.operations = PagingUtils.cachedIn((PagerFlow) pager.flow, ViewModelKt.getViewModelScope(this), new PagingSourceBuilder(new PagingWrapper(new PagingRequestFactory(), 1), PagingSourceBuilder.ioContext, PagingSourceBuilder.defaultContext, MainHandlerFactory.dialogFactory));
    }
}
