/*
 * Holds the state of the e-mail change confirmation screen and only checks that cityExport is not
 * null. canResend, error, loading and success start false, while code and message start with no
 * value.
 */
package ru.cyvezo.transport.fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import kotlin.jvm.internal.Intrinsics;

import ru.cyvezo.transport.WorkersHolder;

public final class EmailEditConfirmFragmentViewModel extends ViewModel {
    /**
     * Only the field initialisers shown set these values.
     */
    public final MutableLiveData canResend = new MutableLiveData(Boolean.FALSE);
    public final MutableLiveData code = new MutableLiveData();
    public final WorkersHolder cityExport;
    public final MutableLiveData error = new MutableLiveData(Boolean.FALSE);
    public final MutableLiveData loading = new MutableLiveData(Boolean.FALSE);
    public final MutableLiveData message = new MutableLiveData();
    public final MutableLiveData success = new MutableLiveData(Boolean.FALSE);

    public EmailEditConfirmFragmentViewModel(WorkersHolder cityExport) {
        Intrinsics.checkNotNullParameter(cityExport, "cityExport");
        this.cityExport = cityExport;
    }
}
