package app.news.sync;

import android.nfc.Tag;
import app.animation.AnimationController;
import android.nfc.tech.MifareClassic;

/**
 * Holds one MIFARE Classic connection at a time, as CipurseCard does for CIPURSE: NfcTagReadTask
 * asks checkTagStatus whether a tag is a MIFARE Classic card, then readTagData for its UID.
 */
public final class MifareWorker {
    public MifareClassic mifareClassic;

    /**
     * Closes any earlier connection, then connects to the tag as MIFARE Classic. False for a tag
     * without MIFARE Classic support or when the connection fails.
     */
    public final boolean checkTagStatus(Tag tag) {
        try {
            MifareClassic previous = this.mifareClassic;
            if (previous != null) {
                previous.close();
            }
        } catch (Exception unused) {
        }
        this.mifareClassic = null;
        try {
            MifareClassic card = MifareClassic.get(tag);
            if (card == null) {
                return false;
            }
            card.connect();
            this.mifareClassic = card;
            // The phone reads MIFARE Classic cards: their sectors may be written (card sync).
            AnimationController.setMifareMode(1);
            return card.isConnected();
        } catch (Exception unused) {
            return false;
        }
    }

    /** The UID of the connected card, or null when no card is connected. */
    public final byte[] readTagData() {
        MifareClassic card = this.mifareClassic;
        if (card == null || !card.isConnected()) {
            return null;
        }
        return card.getTag().getId();
    }
}
