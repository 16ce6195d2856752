package app.common2;

import android.nfc.NfcAdapter;

import app.core.AppCore;

/**
 * Whether the device can read cards at all (it has an NFC controller), asked before the card
 * screens show their "hold the card to the phone" animation; whether NFC is switched on is
 * SettingsStore.isNfcEnabled.
 */
public final class MifareLog {

    public static final MifareLog logger = new MifareLog();

    private MifareLog() {
    }

    public static MifareLog getLogger() {
        return logger;
    }

    /** The device has an NFC controller. */
    public boolean isNfcEnabled() {
        return NfcAdapter.getDefaultAdapter(AppCore.getAppContext()) != null;
    }

    /** The name the virtual card screen uses for isNfcEnabled. */
    public boolean isEnabled() {
        return isNfcEnabled();
    }

    /** The name the card reading screen uses for isNfcEnabled. */
    public boolean hasCardPurchaseZero() {
        return isNfcEnabled();
    }

    /** The name the card pager uses for isNfcEnabled. */
    public boolean isActive() {
        return isNfcEnabled();
    }
}
