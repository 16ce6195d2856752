package ru.cyvezo.transport.fragment;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import androidx.paging.CachedPagingDataKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;

import app.ui.adapters.OperationListLoader;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import ru.cyvezo.transport.WorkersHolder;

public final class OperationsListFragmentViewModel extends ViewModel {
    public final WorkersHolder cityExport;
    /** The card whose operations are listed (null: all the user's operations); set by the list. */
    public final MutableStateFlow<String> accountNumberFlow;
    /** The paged operations; each new page source reads the card set in accountNumberFlow. */
    public final Flow<PagingData<Object>> operations;

    public OperationsListFragmentViewModel(WorkersHolder cityExport) {
        this.cityExport = cityExport;
        // Starts at null; the list sets the card before it collects the pages.
        this.accountNumberFlow = StateFlowKt.MutableStateFlow(null);
        Pager<Integer, Object> pager = new Pager<>(new PagingConfig(20), null,
                () -> new OperationListLoader(this.cityExport, this.accountNumberFlow.getValue()));
        // The paged flow is built once per instance and tied to viewModelScope, so it lasts as
        // long as this ViewModel.
        this.operations = CachedPagingDataKt.cachedIn(pager.getFlow(), ViewModelKt.getViewModelScope(this));
    }
}
