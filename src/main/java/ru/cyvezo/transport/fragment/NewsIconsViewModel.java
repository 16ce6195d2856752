/*
 * Starts NewsIconsLoadTask with this instance in viewModelScope as soon as the ViewModel is built;
 * loading starts FALSE and no method loads again, so each instance runs one load.
 */
package ru.cyvezo.transport.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.host.session.DimensionUtils;

import app.ui.NewsIconsLoadTask;

import ru.cyvezo.transport.WorkersHolder;

public final class NewsIconsViewModel extends ViewModel {
    public final WorkersHolder cityExport;
    public final MutableLiveData loading;

    public NewsIconsViewModel(WorkersHolder cityExport) {
        this.cityExport = cityExport;
        this.loading = new MutableLiveData(Boolean.FALSE);
        DimensionUtils.launch(ViewModelKt.getViewModelScope(this), null, null, (scope, continuation) -> new NewsIconsLoadTask(this).load(continuation), 3);
    }
}
