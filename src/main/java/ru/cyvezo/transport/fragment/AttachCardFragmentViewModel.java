/*
 * Holds the attach-card screen's state as LiveData fields and enables NFC foreground dispatch on
 * the current activity when it is built. The static accessors take the model and return its
 * fields, and the typed getters return the same objects, so observers see the same values through
 * either path. resultCode and selectedTab are the constants -2 and 1.
 */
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

public final class AttachCardFragmentViewModel extends ViewModel {
    /**
     * Stays false until setAttached changes it.
     */
    public boolean attached = false;
    public final WorkersHolder cityExport;
    /**
     * cardMask starts as an empty list; the other LiveData fields start with no value.
     */
    public final MutableLiveData cardMask = new MutableLiveData(EmptyList.INSTANCE);
    public final MutableLiveData cardState = new MutableLiveData();
    public final MutableLiveData errorMessage = new MutableLiveData();
    public final MutableLiveData loading = new MutableLiveData();
    public final MutableLiveData message = new MutableLiveData();
    public final MutableLiveData nfcStatus = new MutableLiveData();
    public final MutableLiveData progress = new MutableLiveData();
    public final int resultCode = -2;
    public final int selectedTab = 1;

    public AttachCardFragmentViewModel(WorkersHolder cityExport) {
        // A null cityExport throws at once, before any NFC setup.
        Intrinsics.checkNotNullParameter(cityExport, "cityExport");
        this.cityExport = cityExport;
        try {
            MifareClassic mifareClassic = MifareHelper.mifareClassic;
            Activity activity = App.currentActivity;
            // A null current activity throws here; the catch below swallows it, so the model is
            // still built, just without foreground dispatch.
            Intrinsics.checkNotNull(activity);
            MifareHelper.enableForegroundDispatch(activity);
        } catch (Exception e) {
            // NFC setup failures are ignored
        }
    }

    /**
     * The static accessors read fields directly, so a null model throws NullPointerException.
     */
    public static final int getResultCode(AttachCardFragmentViewModel model) {
        return model.resultCode;
    }

    public static final int getSelectedTab(AttachCardFragmentViewModel model) {
        return model.selectedTab;
    }

    public static final void checkModel(AttachCardFragmentViewModel model) {
        // fails on a null model
        model.getClass();
    }

    public static final WorkersHolder getCityExport(AttachCardFragmentViewModel model) {
        return model.cityExport;
    }

    public static final MutableLiveData getErrorMessage(AttachCardFragmentViewModel model) {
        return model.errorMessage;
    }

    public static final MutableLiveData getNfcStatus(AttachCardFragmentViewModel model) {
        return model.nfcStatus;
    }

    public static final MutableLiveData getLoading(AttachCardFragmentViewModel model) {
        return model.loading;
    }

    public static final MutableLiveData getProgress(AttachCardFragmentViewModel model) {
        return model.progress;
    }

    public static final MutableLiveData getCardState(AttachCardFragmentViewModel model) {
        return model.cardState;
    }

    public static final MutableLiveData getMessage(AttachCardFragmentViewModel model) {
        return model.message;
    }

    public static final MutableLiveData getCardMask(AttachCardFragmentViewModel model) {
        return model.cardMask;
    }

    /**
     * This is the only code shown that writes attached.
     */
    public static final void setAttached(AttachCardFragmentViewModel model, boolean attached) {
        model.attached = attached;
    }

    /**
     * Returns the same instance that getMessage(model) returns.
     */
    public final MutableLiveData<Object> getMessage() {
        return message;
    }

    public final MutableLiveData<Object> getCardState() {
        return cardState;
    }

    public final MutableLiveData<Integer> getNfcStatus() {
        return nfcStatus;
    }

    public final MutableLiveData<Object> getCardMask() {
        return cardMask;
    }

    public final MutableLiveData<Object> getLoading() {
        return loading;
    }

    public final MutableLiveData<Object> getProgress() {
        return progress;
    }

    public final MutableLiveData<Object> getErrorMessage() {
        return errorMessage;
    }

    /** The phone state of no check running. */
    public static final int getIdleState(AttachCardFragmentViewModel model) {
        // The model is not read, so the result is always 0.
        return 0;
    }
}
