package ru.cyvezo.transport.activity;

import androidx.lifecycle.ViewModel;

import kotlin.jvm.internal.Intrinsics;
import ru.cyvezo.transport.WorkersHolder;

/**
 * View model of the signup wizard host (SignupFragment). The steps keep their own view models;
 * this one holds the app's workers for the host.
 */
public final class SignupFragmentViewModel extends ViewModel {
    public final WorkersHolder cityExport;

    public SignupFragmentViewModel(WorkersHolder cityExport) {
        Intrinsics.checkNotNullParameter(cityExport, "cityExport");
        this.cityExport = cityExport;
    }
}
