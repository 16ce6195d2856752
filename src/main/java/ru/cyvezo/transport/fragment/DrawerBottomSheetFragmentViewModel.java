/*
 * Starts two coroutines on construction, each given this model, which run concurrently in
 * viewModelScope. The drawer title and status start as empty strings.
 */
package ru.cyvezo.transport.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;

import app.ui.DrawerStateCoroutine;
import app.ui.DrawerSecondaryStateCoroutine;

import app.host.session.DimensionUtils;

import ru.cyvezo.transport.WorkersHolder;

public final class DrawerBottomSheetFragmentViewModel extends ViewModel {
    public final WorkersHolder cityExport;
    public final MutableLiveData drawerStatus;
    public final MutableLiveData drawerTitle;

    public DrawerBottomSheetFragmentViewModel(WorkersHolder cityExport) {
        Intrinsics.checkNotNullParameter(cityExport, "cityExport");
        this.cityExport = cityExport;
        this.drawerTitle = new MutableLiveData("");
        this.drawerStatus = new MutableLiveData("");
        DimensionUtils.launch(ViewModelKt.getViewModelScope(this), null, null, new DrawerStateCoroutine(this, null), 3);
        // Launched right after the first one; launch order sets no order of completion between the
        // two.
        DimensionUtils.launch(ViewModelKt.getViewModelScope(this), null, null, new DrawerSecondaryStateCoroutine(this, null), 3);
    }
}
