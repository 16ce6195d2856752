/*
 * Talks to a contactless card through Android's IsoDep. checkCipurseSupport must run first,
 * because it opens the connection kept in isoDep that every other method sends through. That check
 * sends three fixed commands, takes uid and key from the third answer, then selects an application
 * and reports whether the card answered with status 9000. getChallenge, readRecord and sendCommand
 * turn any failure into ApiStatusException -21, and authenticate uses -22. All calls share one
 * connection field and do no locking, so they depend on being made one after another.
 */
package app.news.sync;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;

import java.util.Arrays;

import app.card.error.ApiStatusException;
import app.common2.Base64Codec;
import app.common2.ByteUtils;
import app.common2.DebugLog;

public final class CipurseCard {
    /**
     * Sixteen bytes copied from indices 8 through 23 of the file data read in checkCipurseSupport;
     * null until that read succeeds.
     */
    public byte[] key;
    /**
     * Replaced on each checkCipurseSupport call; while it is null, the other methods end in
     * ApiStatusException.
     */
    public IsoDep isoDep;
    /**
     * Seven bytes: index 8 of the file data, then indices 10 through 15; index 9 is skipped.
     */
    public byte[] uid;

    public final Boolean checkCipurseSupport(Tag tag) {
        // Closes any connection left from an earlier tag first; a failure while closing is ignored
        // so that the new tag can still be tried.
        try {
            IsoDep isoDep = this.isoDep;
            if (isoDep != null) {
                isoDep.close();
            }
        } catch (Exception unused) {
        }
        try {
            DebugLog.logDebug("Cipurse", "START CHECK CIPURSE SUPPORT 1", false);
            // IsoDep.get returns null for a tag without IsoDep support, which leads to the FALSE
            // result below rather than an exception.
            this.isoDep = IsoDep.get(tag);
            DebugLog.logDebug("Cipurse", "START CHECK CIPURSE SUPPORT 2", false);
            IsoDep isoDep2 = this.isoDep;
            if (isoDep2 != null) {
                isoDep2.connect();
            }
            DebugLog.logDebug("Cipurse", "START CHECK CIPURSE SUPPORT 3", false);
            IsoDep isoDep3 = this.isoDep;
            if (isoDep3 != null) {
                // Allows each exchange up to 15 000 ms.
                isoDep3.setTimeout(15000);
            }
            DebugLog.logDebug("Cipurse", "START CHECK CIPURSE SUPPORT 4", false);
            IsoDep isoDep4 = this.isoDep;
            // A missing or unconnected handle ends the check with FALSE before any command is
            // sent.
            if (isoDep4 == null || !isoDep4.isConnected()) {
                DebugLog.logDebug("Cipurse", "START CHECK CIPURSE SUPPORT err5", false);
                return Boolean.FALSE;
            }
            DebugLog.logDebug("Cipurse", "START CHECK CIPURSE SUPPORT 5", false);
            try {
                IsoDep isoDep5 = this.isoDep;
                kotlin.jvm.internal.Intrinsics.checkNotNull(isoDep5);
                isoDep5.transceive(Base64Codec.fromHex("00A40000023F00"));
                DebugLog.logDebug("Cipurse", "START CHECK CIPURSE SUPPORT 6", false);
                IsoDep isoDep6 = this.isoDep;
                kotlin.jvm.internal.Intrinsics.checkNotNull(isoDep6);
                isoDep6.transceive(Base64Codec.fromHex("00A40000022FF7"));
                DebugLog.logDebug("Cipurse", "START CHECK CIPURSE SUPPORT 7", false);
                IsoDep isoDep7 = this.isoDep;
                kotlin.jvm.internal.Intrinsics.checkNotNull(isoDep7);
                // Only the third answer is used; the answers to the first two commands are not
                // checked.
                byte[] fileData = isoDep7.transceive(Base64Codec.fromHex("00B0000000"));
                DebugLog.logDebug("Cipurse", "START CHECK CIPURSE SUPPORT 8", false);
                // fileData needs at least 16 bytes here and 24 for the key slice. A shorter answer
                // throws and the catch returns FALSE, possibly after uid has already been set.
                this.uid = new byte[]{fileData[8], fileData[10], fileData[11], fileData[12], fileData[13], fileData[14], fileData[15]};
                DebugLog.logDebug("Cipurse", "START CHECK CIPURSE SUPPORT 9", false);
                // IntRange is inclusive, so 8..23 gives 16 bytes.
                this.key = kotlin.collections.ArraysKt.sliceArray(fileData, new kotlin.ranges.IntRange(8, 23));
                byte[] uid = this.uid;
                kotlin.jvm.internal.Intrinsics.checkNotNull(uid);
                DebugLog.logDebug("Cipurse UID", ByteUtils.toHexString(uid), false);
                DebugLog.logDebug("Cipurse", "SELECT AID", false);
                IsoDep isoDep8 = this.isoDep;
                kotlin.jvm.internal.Intrinsics.checkNotNull(isoDep8);
                byte[] selectResponse = isoDep8.transceive(Base64Codec.fromHex("00A404000DFF00FF554D0043415244000002"));
                kotlin.jvm.internal.Intrinsics.checkNotNull(selectResponse);
                DebugLog.logDebug("Cipurse", "SELECT AID RESULT = ".concat(ByteUtils.toHexString(selectResponse)), false);
                // The last two bytes are the status word; 9000 means success
                return Boolean.valueOf(Arrays.equals(new byte[]{selectResponse[selectResponse.length - 2], selectResponse[selectResponse.length - 1]}, Base64Codec.fromHex("9000")));
            } catch (Exception e) {
                // Any exception during the command exchange gives FALSE instead of propagating.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter("START CHECK CIPURSE SUPPORT ERR: " + e.getMessage(), "msg");
                return Boolean.FALSE;
            }
        } catch (Exception e2) {
            // The same applies to failures in get, connect or setTimeout.
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("START CHECK CIPURSE SUPPORT ERR0: " + e2.getMessage(), "msg");
            return Boolean.FALSE;
        }
    }

    /**
     * Sends one fixed command and returns its raw answer as a byte[] typed Object, status bytes
     * included and not checked. A null isoDep or a transport error becomes ApiStatusException -21.
     */
    public final Object getChallenge() throws ApiStatusException {
        try {
            IsoDep isoDep = this.isoDep;
            kotlin.jvm.internal.Intrinsics.checkNotNull(isoDep);
            byte[] response = isoDep.transceive(Base64Codec.fromHex("0084000016"));
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(response, "transceive(...)");
            return response;
        } catch (Exception unused) {
            throw new ApiStatusException(-21);
        }
    }

    /**
     * Reads entry i as three records and returns their answers joined in order. Any transport
     * failure, or a null isoDep, becomes ApiStatusException -21.
     */
    public final Object readRecord(int i) throws ApiStatusException {
        try {
            IsoDep isoDep = this.isoDep;
            kotlin.jvm.internal.Intrinsics.checkNotNull(isoDep);
            // Each entry spans three consecutive records
            int i2 = (i * 3) + 1;
            byte[] response = isoDep.transceive(Base64Codec.fromHex("04B2" + String.format("%02X", i2) + "0C02051000"));
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(response, "transceive(...)");
            String hexString = ByteUtils.toHexString(response);
            IsoDep isoDep2 = this.isoDep;
            kotlin.jvm.internal.Intrinsics.checkNotNull(isoDep2);
            byte[] response2 = isoDep2.transceive(Base64Codec.fromHex("04B2" + String.format("%02X", i2 + 1) + "0C02051000"));
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(response2, "transceive(...)");
            String hexString2 = ByteUtils.toHexString(response2);
            IsoDep isoDep3 = this.isoDep;
            kotlin.jvm.internal.Intrinsics.checkNotNull(isoDep3);
            byte[] response3 = isoDep3.transceive(Base64Codec.fromHex("04B2" + String.format("%02X", i2 + 2) + "0C02051000"));
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(response3, "transceive(...)");
            // The hex round trip joins the three answers byte for byte, each still ending in its
            // own status bytes.
            return Base64Codec.fromHex(hexString + hexString2 + ByteUtils.toHexString(response3));
        } catch (Exception unused) {
            throw new ApiStatusException(-21);
        }
    }

    /**
     * Sends bArr unchanged and returns the answer only if it ends in 9000. Any other status, an
     * answer shorter than two bytes, a null isoDep or a transport error all become
     * ApiStatusException -21.
     */
    public final Object sendCommand(byte[] bArr) throws ApiStatusException {
        try {
            ByteUtils.toHexString(bArr);
            IsoDep isoDep = this.isoDep;
            kotlin.jvm.internal.Intrinsics.checkNotNull(isoDep);
            byte[] response = isoDep.transceive(bArr);
            kotlin.jvm.internal.Intrinsics.checkNotNull(response);
            ByteUtils.toHexString(response);
            if (Arrays.equals(new byte[]{response[response.length - 2], response[response.length - 1]}, Base64Codec.fromHex("9000"))) {
                return response;
            }
            throw new ApiStatusException(-21);
        } catch (Exception unused) {
            throw new ApiStatusException(-21);
        }
    }

    /**
     * Splits bArr into three 31-byte commands (indices 0–30, 31–61 and 62–92) and sends them in
     * that order, stopping at the first answer that does not end in 9000. bArr needs at least 93
     * bytes; any bytes after index 92 are ignored. The method returns TRUE when all three commands
     * pass and otherwise throws ApiStatusException -22, so it never returns FALSE.
     */
    public final Boolean authenticate(byte[] bArr) throws ApiStatusException {
        try {
            byte[] part1 = kotlin.collections.ArraysKt.sliceArray(bArr, new kotlin.ranges.IntRange(0, 30));
            byte[] part2 = kotlin.collections.ArraysKt.sliceArray(bArr, new kotlin.ranges.IntRange(31, 61));
            byte[] part3 = kotlin.collections.ArraysKt.sliceArray(bArr, new kotlin.ranges.IntRange(62, 92));
            IsoDep isoDep = this.isoDep;
            kotlin.jvm.internal.Intrinsics.checkNotNull(isoDep);
            byte[] response = isoDep.transceive(part1);
            kotlin.jvm.internal.Intrinsics.checkNotNull(response);
            String str = ByteUtils.toHexString(part1) + " : " + ByteUtils.toHexString(response);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "msg");
            if (!Arrays.equals(new byte[]{response[response.length - 2], response[response.length - 1]}, Base64Codec.fromHex("9000"))) {
                throw new ApiStatusException(-22);
            }
            IsoDep isoDep2 = this.isoDep;
            kotlin.jvm.internal.Intrinsics.checkNotNull(isoDep2);
            byte[] response2 = isoDep2.transceive(part2);
            kotlin.jvm.internal.Intrinsics.checkNotNull(response2);
            String str2 = ByteUtils.toHexString(part2) + " : " + ByteUtils.toHexString(response2);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str2, "msg");
            if (!Arrays.equals(new byte[]{response2[response2.length - 2], response2[response2.length - 1]}, Base64Codec.fromHex("9000"))) {
                throw new ApiStatusException(-22);
            }
            IsoDep isoDep3 = this.isoDep;
            kotlin.jvm.internal.Intrinsics.checkNotNull(isoDep3);
            byte[] response3 = isoDep3.transceive(part3);
            kotlin.jvm.internal.Intrinsics.checkNotNull(response3);
            String str3 = ByteUtils.toHexString(part3) + " : " + ByteUtils.toHexString(response3);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str3, "msg");
            if (Arrays.equals(new byte[]{response3[response3.length - 2], response3[response3.length - 1]}, Base64Codec.fromHex("9000"))) {
                return Boolean.TRUE;
            }
            throw new ApiStatusException(-22);
        } catch (Exception unused) {
            throw new ApiStatusException(-22);
        }
    }
}
