package ru.cyvezo.transport.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ru.cyvezo.transport.WorkersHolder;

public final class NewsFragmentViewModel extends ViewModel {
    public final WorkersHolder cityExport;
    public final MutableLiveData news;
    public final MutableLiveData newsDetails;
    public final MutableLiveData loading;

    public NewsFragmentViewModel(WorkersHolder cityExport) {
        this.cityExport = cityExport;
        this.news = new MutableLiveData();
        this.newsDetails = new MutableLiveData();
        // news and newsDetails start null until assigned. Only loading has a default, FALSE.
        this.loading = new MutableLiveData(Boolean.FALSE);
    }
}
