/*
 * pageSize starts at 8. The constructor rejects a null cityExport and then launches
 * FaqVisibilityUpdater, given this model, in viewModelScope.
 */
package ru.cyvezo.transport.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;

import app.ui.FaqVisibilityUpdater;

import app.host.session.DimensionUtils;

import ru.cyvezo.transport.WorkersHolder;

public final class FaqFragmentViewModel extends ViewModel {
    public final MutableLiveData pageSize = new MutableLiveData(8);

    public FaqFragmentViewModel(WorkersHolder cityExport) {
        Intrinsics.checkNotNullParameter(cityExport, "cityExport");
        DimensionUtils.launch(ViewModelKt.getViewModelScope(this), null, null, new FaqVisibilityUpdater(this, null), 3);
    }
}
