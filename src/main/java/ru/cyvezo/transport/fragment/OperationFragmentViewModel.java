/*
 * Holds one operation's screen state with no logic: operation and loading start without a value,
 * so null, and deleting starts FALSE.
 */
package ru.cyvezo.transport.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ru.cyvezo.transport.WorkersHolder;

public final class OperationFragmentViewModel extends ViewModel {
    public final WorkersHolder cityExport;
    public final MutableLiveData operation;
    public final MutableLiveData loading;
    public final MutableLiveData deleting;

    public OperationFragmentViewModel(WorkersHolder cityExport) {
        this.cityExport = cityExport;
        this.operation = new MutableLiveData();
        this.loading = new MutableLiveData();
        this.deleting = new MutableLiveData(Boolean.FALSE);
    }
}
