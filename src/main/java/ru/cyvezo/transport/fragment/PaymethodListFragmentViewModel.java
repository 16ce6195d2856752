/*
 * Holds the payment methods list state and starts loadPaymethods with this instance (flag true) in
 * viewModelScope as soon as it is built. paymethods and loading have no initial value, while
 * showEmpty starts TRUE.
 */
package ru.cyvezo.transport.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.host.session.DimensionUtils;

import app.ui.PaymethodListLoadCoroutineKt;

import ru.cyvezo.transport.WorkersHolder;

public final class PaymethodListFragmentViewModel extends ViewModel {
    public final WorkersHolder cityExport;
    public final MutableLiveData paymethods;
    public final MutableLiveData loading;
    public final MutableLiveData showEmpty;

    public PaymethodListFragmentViewModel(WorkersHolder cityExport) {
        this.cityExport = cityExport;
        this.paymethods = new MutableLiveData();
        this.loading = new MutableLiveData();
        this.showEmpty = new MutableLiveData(Boolean.TRUE);
        // Only the constructor launches this load, so a fresh list needs a new ViewModel.
        DimensionUtils.launch(ViewModelKt.getViewModelScope(this), null, null, (scope, continuation) -> PaymethodListLoadCoroutineKt.loadPaymethods(scope, this, true, continuation), 3);
    }
}
