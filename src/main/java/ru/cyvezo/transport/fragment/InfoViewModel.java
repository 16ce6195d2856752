/*
 * Holds the info screen's state (info with no value, loading FALSE, title and text as empty
 * strings), and loadInfo runs loadInfoAction with this instance in viewModelScope to fill it.
 */
package ru.cyvezo.transport.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.host.session.DimensionUtils;

import app.ui.LoadInfoActionKt;

import ru.cyvezo.transport.WorkersHolder;

public final class InfoViewModel extends ViewModel {
    public final WorkersHolder cityExport;
    public final MutableLiveData info;
    public final MutableLiveData loading;
    public final MutableLiveData title;
    public final MutableLiveData text;

    public InfoViewModel(WorkersHolder cityExport) {
        this.cityExport = cityExport;
        this.info = new MutableLiveData();
        this.loading = new MutableLiveData(Boolean.FALSE);
        this.title = new MutableLiveData("");
        this.text = new MutableLiveData("");
    }

    /**
     * Each call launches a new coroutine with no check for one already running, so repeated calls
     * run loads side by side.
     */
    public final void loadInfo() {
        DimensionUtils.launch(ViewModelKt.getViewModelScope(this), null, null, (scope, continuation) -> LoadInfoActionKt.loadInfoAction(scope, this, continuation), 3);
    }
}
