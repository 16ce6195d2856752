package app.common2;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcA;
import android.os.Build;
import android.os.Parcel;

/**
 * The app's NFC reader state: routes tags to the foreground activity (foreground dispatch, so a
 * card held to the phone reaches the open screen's onNewIntent rather than the system chooser) and
 * keeps the tag being read. Callers on Android 13 and later rebuild a tag from a new intent and,
 * when it is the same card (same id), make it the pending tag.
 */
public final class MifareHelper {

    /** The MIFARE Classic technology of the pending tag, or null (no tag or not a Classic card). */
    public static MifareClassic mifareClassic;

    private static Tag pendingTag;

    private MifareHelper() {
    }

    /**
     * Routes NFC-A, ISO-DEP and MIFARE Classic tags to activity while it is in the foreground.
     * Does nothing on a device without NFC; must be called from the main thread while the
     * activity is resumed.
     */
    public static void enableForegroundDispatch(Activity activity) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter == null) {
            return;
        }
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, flags);
        IntentFilter[] filters = {
                new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED),
                new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED)
        };
        String[][] techLists = {
                {MifareClassic.class.getName()},
                {IsoDep.class.getName()},
                {NfcA.class.getName()}
        };
        adapter.enableForegroundDispatch(activity, pendingIntent, filters, techLists);
    }

    /** Stops routing tags to activity. */
    public static void disableForegroundDispatch(Activity activity) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter != null) {
            adapter.disableForegroundDispatch(activity);
        }
    }

    /**
     * A fresh Tag object for the same card, made by writing tag to a parcel and reading it back,
     * so its technologies are bound anew.
     */
    public static Tag rebuildTag(Tag tag) {
        Parcel parcel = Parcel.obtain();
        try {
            tag.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Tag.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** The id of the pending tag, or an empty array when there is none. */
    public static byte[] getTagId() {
        Tag tag = pendingTag;
        return tag != null ? tag.getId() : new byte[0];
    }

    public static Tag getPendingTag() {
        return pendingTag;
    }

    /** Makes tag the one being read; mifareClassic follows it (null for a non-Classic card). */
    public static void setPendingTag(Tag tag) {
        pendingTag = tag;
        MifareClassic classic = null;
        if (tag != null) {
            try {
                classic = MifareClassic.get(tag);
            } catch (RuntimeException e) {
                classic = null;
            }
        }
        mifareClassic = classic;
    }
}
