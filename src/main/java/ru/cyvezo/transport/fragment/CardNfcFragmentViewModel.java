package ru.cyvezo.transport.fragment;

import android.app.Activity;
import android.nfc.tech.MifareClassic;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.EmptyList;

import app.common2.MifareHelper;

import ru.cyvezo.transport.App;
import ru.cyvezo.transport.WorkersHolder;

/**
 * Card-reading screen state; construction also turns on NFC foreground dispatch for the current
 * activity.
 */
public final class CardNfcFragmentViewModel extends ViewModel {
    public final WorkersHolder cityExport;
    /** The saved payment methods, loaded with the card where the region pays without a bank card form. */
    public final MutableLiveData cardMask = new MutableLiveData();
    public final MutableLiveData<Boolean> enabled;
    public final MutableLiveData<String> errorMessage = new MutableLiveData();
    /** The card read: its result per sector (CardSyncCoroutine). */
    public final MutableLiveData loading = new MutableLiveData();
    /** The status of a failed read (-20 no card, -21 read, -22 write, -23 unsupported, 1). */
    public final MutableLiveData<Integer> message = new MutableLiveData();
    public final MutableLiveData<Integer> nfcState = new MutableLiveData();
    /**
     * Defaults to false; no writer is shown in this class.
     */
    public boolean reading;
    public final MutableLiveData result = new MutableLiveData();
    public final int resultCode = -2;
    public final int selectedTab = 1;
    public final MutableLiveData<Boolean> success = new MutableLiveData();
    public final MutableLiveData<String> text;

    public CardNfcFragmentViewModel(WorkersHolder cityExport) {
        Intrinsics.checkNotNullParameter(cityExport, "cityExport");
        this.cityExport = cityExport;
        Boolean bool = Boolean.FALSE;
        // Starts disabled with empty text, so the screen has defined values before any card is
        // read.
        this.enabled = new MutableLiveData(bool);
        this.text = new MutableLiveData("");
        // Depends on App.currentActivity; any failure is swallowed, so the model is built even
        // when NFC cannot be enabled.
        try {
            MifareClassic mifareClassic = MifareHelper.mifareClassic;
            Activity activity = App.currentActivity;
            Intrinsics.checkNotNull(activity);
            MifareHelper.enableForegroundDispatch(activity);
        } catch (Exception e) {
            // NFC setup failures are ignored
        }
    }

    /** The operation of each sector found when the card was read (CardSyncCoroutine). */
    public final MutableLiveData progress = new MutableLiveData();

    /** Any other failure of a read, for the activity's message. */
    public final MutableLiveData errorContext = new MutableLiveData();

}
