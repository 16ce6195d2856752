package device;

import android.content.Intent;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TransceiveResult;
import android.os.Bundle;

import java.util.Arrays;

/**
 * Stand-in for a device: a MIFARE Classic 1K transport card held to the phone. It holds the card's
 * memory (16 sectors of 4 blocks, each sector's last block its trailer with key A) and answers the
 * commands that Android's MifareClassic sends through the tag service: authenticate a sector with
 * key A or B (0x60/0x61), read a block (0x30), write a block (0xA0), within the sector last
 * authenticated. The app gets it as the NFC intent's tag (intent()).
 */
public final class MifareClassicCard extends INfcTag.Stub {
    private static final int NFC_A = 1;
    private static final int MIFARE_CLASSIC = 8;
    private static final byte[] TRANSPORT_KEY = {-1, -1, -1, -1, -1, -1};

    private final byte[] uid;
    private final byte[][] blocks = new byte[64][16];
    private int authenticatedSector = -1;

    /** The card is on the phone: commands reach it. */
    public boolean present = true;

    /** A blank card: every sector opens with the transport key FFFFFFFFFFFF. */
    public MifareClassicCard(byte[] uid) {
        this.uid = uid.clone();
        System.arraycopy(uid, 0, blocks[0], 0, uid.length);
        for (int sector = 0; sector < 16; sector++) {
            personalise(sector, TRANSPORT_KEY, new byte[0]);
        }
    }

    /** Writes a sector's key A and its data blocks (image, zero-filled), as the card's issuer does. */
    public void personalise(int sector, byte[] keyA, byte[] image) {
        for (int i = 0; i < 3; i++) {
            if (sector > 0 || i > 0) {
                blocks[4 * sector + i] = Arrays.copyOf(Arrays.copyOfRange(image, Math.min(image.length, 16 * i), image.length), 16);
            }
        }
        byte[] trailer = blocks[4 * sector + 3];
        System.arraycopy(keyA, 0, trailer, 0, 6);
        System.arraycopy(new byte[]{-1, 7, -128, 105}, 0, trailer, 6, 4);
        System.arraycopy(TRANSPORT_KEY, 0, trailer, 10, 6);
    }

    /** The data blocks of a sector, as they are on the card now. */
    public byte[] sector(int sector) {
        byte[] data = new byte[48];
        for (int i = 0; i < 3; i++) {
            System.arraycopy(blocks[4 * sector + i], 0, data, 16 * i, 16);
        }
        return data;
    }

    /**
     * The tag of this card, as the NFC service hands it to the foreground activity. Robolectric's
     * shadow of the tag technologies keeps connect() to itself, so the tag comes with MIFARE Classic
     * selected, as a real connect() leaves it.
     */
    public Tag tag() {
        Bundle nfcA = new Bundle();
        nfcA.putShort("sak", (short) 0x08);
        nfcA.putByteArray("atqa", new byte[]{0x04, 0x00});
        Tag tag = new Tag(uid, new int[]{NFC_A, MIFARE_CLASSIC}, new Bundle[]{nfcA, new Bundle()}, 1, 0L, this);
        tag.setConnectedTechnology(MIFARE_CLASSIC);
        return tag;
    }

    /** The intent that brings the card to the activity (foreground dispatch). */
    public Intent intent() {
        return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag());
    }

    @Override
    public TransceiveResult transceive(int handle, byte[] data, boolean raw) {
        if (!present) {
            return new TransceiveResult(TransceiveResult.RESULT_TAGLOST, null);
        }
        int block = data.length > 1 ? data[1] & 0xFF : -1;
        boolean opened = block >= 0 && block < 64 && block / 4 == authenticatedSector;
        switch (data[0]) {
            case 0x60:
            case 0x61:
                authenticatedSector = -1;
                byte[] trailer = block < 64 ? blocks[block / 4 * 4 + 3] : null;
                byte[] key = Arrays.copyOfRange(data, 6, 12);
                if (trailer != null && Arrays.equals(key, Arrays.copyOfRange(trailer, data[0] == 0x60 ? 0 : 10, data[0] == 0x60 ? 6 : 16))) {
                    authenticatedSector = block / 4;
                    return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, new byte[0]);
                }
                break;
            case 0x30:
                if (opened) {
                    byte[] read = blocks[block].clone();
                    if (block % 4 == 3) {
                        Arrays.fill(read, 0, 6, (byte) 0);
                    }
                    return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, read);
                }
                break;
            case (byte) 0xA0:
                if (opened && block > 0 && data.length == 18) {
                    blocks[block] = Arrays.copyOfRange(data, 2, 18);
                    return new TransceiveResult(TransceiveResult.RESULT_SUCCESS, new byte[0]);
                }
                break;
            default:
        }
        return new TransceiveResult(TransceiveResult.RESULT_FAILURE, null);
    }

    @Override
    public int connect(int handle, int technology) {
        authenticatedSector = -1;
        return present ? 0 : -5;
    }

    @Override
    public int reconnect(int handle) {
        return connect(handle, MIFARE_CLASSIC);
    }

    @Override
    public int[] getTechList(int handle) {
        return new int[]{NFC_A, MIFARE_CLASSIC};
    }

    @Override
    public boolean isPresent(int handle) {
        return present;
    }

    @Override
    public boolean isNdef(int handle) {
        return false;
    }

    @Override
    public NdefMessage ndefRead(int handle) {
        return null;
    }

    @Override
    public int ndefWrite(int handle, NdefMessage message) {
        return -1;
    }

    @Override
    public int ndefMakeReadOnly(int handle) {
        return -1;
    }

    @Override
    public boolean ndefIsWritable(int handle) {
        return false;
    }

    @Override
    public int formatNdef(int handle, byte[] key) {
        return -1;
    }

    @Override
    public Tag rediscover(int handle) {
        return present ? tag() : null;
    }

    @Override
    public int setTimeout(int technology, int timeout) {
        return 0;
    }

    @Override
    public int getTimeout(int technology) {
        return 0;
    }

    @Override
    public void resetTimeouts() {
    }

    @Override
    public boolean canMakeReadOnly(int ndefType) {
        return false;
    }

    @Override
    public int getMaxTransceiveLength(int technology) {
        return 253;
    }

    @Override
    public boolean getExtendedLengthApdusSupported() {
        return false;
    }

    @Override
    public boolean isTagUpToDate(long cookie) {
        return true;
    }
}
