/*
 * Holds a banner list that starts empty and a loading flag that starts false. loadBanners starts
 * loadBannersAction in viewModelScope with this model, so the work stops when the model is
 * cleared.
 */
package ru.cyvezo.transport.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;

import app.ui.BannersLoadActionKt;

import kotlin.collections.EmptyList;

import app.host.session.DimensionUtils;

import ru.cyvezo.transport.WorkersHolder;

public final class BannersViewModel extends ViewModel {
    public final MutableLiveData<java.util.List<ru.cyvezo.transport.api.models.banner.Banner>> banners;
    public final WorkersHolder cityExport;
    public final MutableLiveData isLoading;

    public BannersViewModel(WorkersHolder cityExport) {
        Intrinsics.checkNotNullParameter(cityExport, "cityExport");
        this.cityExport = cityExport;
        this.banners = new MutableLiveData(EmptyList.INSTANCE);
        this.isLoading = new MutableLiveData(Boolean.FALSE);
    }

    /** The loading flag as the load action names it. */
    public final MutableLiveData getLoading() {
        // Returns the same LiveData object as the isLoading field.
        return isLoading;
    }

    public final void loadBanners() {
        // Every call starts a new coroutine, and nothing here stops two loads from running at
        // once.
        DimensionUtils.launch(ViewModelKt.getViewModelScope(this), null, null, (scope, continuation) -> BannersLoadActionKt.loadBannersAction(scope, this, continuation), 3);
    }
}
