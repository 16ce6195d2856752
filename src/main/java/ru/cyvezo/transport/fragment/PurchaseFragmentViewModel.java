package ru.cyvezo.transport.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ru.cyvezo.transport.WorkersHolder;

public final class PurchaseFragmentViewModel extends ViewModel {
    public final WorkersHolder cityExport;
    public final MutableLiveData loading;
    public final MutableLiveData tariffs;
    public final MutableLiveData selectedTariff;
    public final MutableLiveData price;
    public final MutableLiveData purchased;

    /**
     * loading and purchased start as FALSE. tariffs, selectedTariff and price stay null until
     * assigned, so observers must handle null.
     */
    public PurchaseFragmentViewModel(WorkersHolder cityExport) {
        this.cityExport = cityExport;
        Boolean bool = Boolean.FALSE;
        this.loading = new MutableLiveData(bool);
        this.tariffs = new MutableLiveData();
        this.selectedTariff = new MutableLiveData();
        this.price = new MutableLiveData();
        this.purchased = new MutableLiveData(bool);
    }

    /** The saved bank cards offered for the payment (PaymethodItem list). */
    public final MutableLiveData paymethods = new MutableLiveData();
    /** The user asked to remember the bank card used for this payment. */
    public final MutableLiveData saveCard = new MutableLiveData(Boolean.FALSE);
}
