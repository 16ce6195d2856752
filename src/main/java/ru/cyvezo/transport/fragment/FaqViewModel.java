/*
 * Holds the FAQ list, a loading flag that starts false, and a message. loadFaq launches
 * FaqLoadCoroutineKt.loadFaq in viewModelScope with this model; faqs has no value until that runs.
 */
package ru.cyvezo.transport.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;

import app.ui.FaqLoadCoroutineKt;

import app.host.session.DimensionUtils;

import ru.cyvezo.transport.WorkersHolder;

public final class FaqViewModel extends ViewModel {
    public final WorkersHolder cityExport;
    public final MutableLiveData<java.util.List<ru.cyvezo.transport.api.models.faq.Faq>> faqs = new MutableLiveData();
    public final MutableLiveData loading = new MutableLiveData(Boolean.FALSE);
    public final MutableLiveData message = new MutableLiveData();

    public FaqViewModel(WorkersHolder cityExport) {
        Intrinsics.checkNotNullParameter(cityExport, "cityExport");
        this.cityExport = cityExport;
    }

    public final void loadFaq() {
        // The launch scope is not passed on, only this model and the continuation, and each call
        // starts a separate load.
        DimensionUtils.launch(ViewModelKt.getViewModelScope(this), null, null, (scope, continuation) -> FaqLoadCoroutineKt.loadFaq(this, continuation), 3);
    }
}
