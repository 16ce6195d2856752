package ru.cyvezo.transport.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.vectordrawable.graphics.drawable.g_2;

import ru.cyvezo.transport.WorkersHolder;

/**
 * Holds the card balance for its screen.
 */
public final class CardBalanceFragmentViewModel extends ViewModel {
    public final MutableLiveData balance;
    public final WorkersHolder cityExport;

    public CardBalanceFragmentViewModel(WorkersHolder cityExport) {
        g_2.t(cityExport, "cityExport");
        this.cityExport = cityExport;
        // Null until a balance is set; observers must handle that first value.
        this.balance = new MutableLiveData(null);
    }
}
