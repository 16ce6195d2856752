package ru.cyvezo.transport.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import kotlin.jvm.internal.Intrinsics;

import ru.cyvezo.transport.WorkersHolder;

/**
 * Holds the card balance for its screen.
 */
public final class CardBalanceFragmentViewModel extends ViewModel {
    public final MutableLiveData balance;
    public final WorkersHolder cityExport;

    public CardBalanceFragmentViewModel(WorkersHolder cityExport) {
        Intrinsics.checkNotNullParameter(cityExport, "cityExport");
        this.cityExport = cityExport;
        // Null until a balance is set; observers must handle that first value.
        this.balance = new MutableLiveData(null);
    }
}
