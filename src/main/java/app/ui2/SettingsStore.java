package app.ui2;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.core.AppCore;

/**
 * The app's low-level settings store: every group ("settings", "review_status",
 * "settings-region-group-3", "hce-cards-123", ...) is one private SharedPreferences file of that
 * name, so clearGroup empties a whole group. Writes are committed at once and report whether they
 * were stored. The class also holds the hashing and symmetric encryption that the stored secrets,
 * the image cache and the login response use, and the device checks (NFC) that the settings
 * screens read.
 *
 * <p>Encryption scheme, which the backend stand-in shares: a key is SHA-256 of its input
 * (deriveKey), the IV or nonce of a key is the first 16 bytes of SHA-256 of that key
 * (deriveIv/deriveNonce), and data is AES-256-CBC with PKCS#7 padding (the last argument of
 * encrypt/decrypt; false means no padding, for block-aligned data).
 */
public class SettingsStore {

    private static final int IV_SIZE = 16;
    private static final int PASSPHRASE_BYTES = 7;

    protected SettingsStore() {
    }

    /** The shared instance of {@code PreferenceHolder} ({@code new SettingsStore(12, 0)}). */
    public SettingsStore(int kind, int flags) {
    }

    /** A card is read offline: card mode 0 and not the server-kept mode 1. */
    public static boolean isOfflineMode() {
        return app.common2.FeatureFlags.isOfflineMode() && !app.common2.FeatureFlags.isOnlineMode();
    }

    /** Whether the device's Bluetooth adapter is on (the ticket sheet's receiver asks on STATE_ON). */
    @SuppressWarnings("MissingPermission")
    public boolean isEnabled() {
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    private static SharedPreferences prefs(String group) {
        return AppCore.getAppContext().getSharedPreferences(group, Context.MODE_PRIVATE);
    }

    // ---- values ----

    public static String getString(String group, String key, String defaultValue) {
        return prefs(group).getString(key, defaultValue);
    }

    /**
     * The name some callers use for getString.
     */
    public static String get(String group, String key, String defaultValue) {
        return getString(group, key, defaultValue);
    }

    public static boolean putString(String group, String key, String value) {
        return prefs(group).edit().putString(key, value).commit();
    }

    /**
     * The names some callers use for putString.
     */
    public static boolean put(String group, String key, String value) {
        return putString(group, key, value);
    }

    public static boolean saveSetting(String group, String key, String value) {
        return putString(group, key, value);
    }

    /**
     * The default comes first: getInt(0, "settings", "region").
     */
    public static int getInt(int defaultValue, String group, String key) {
        return prefs(group).getInt(key, defaultValue);
    }

    /**
     * The value comes first: putInt(3, "settings", "region").
     */
    public static boolean putInt(int value, String group, String key) {
        return prefs(group).edit().putInt(key, value).commit();
    }

    /**
     * The name SettingsStore2.setCityId uses for putInt.
     */
    public static boolean setCountId(int value, String group, String key) {
        return putInt(value, group, key);
    }

    public static boolean getBoolean(String group, String key, boolean defaultValue) {
        return prefs(group).getBoolean(key, defaultValue);
    }

    public static boolean putBoolean(String group, String key, boolean value) {
        return prefs(group).edit().putBoolean(key, value).commit();
    }

    /**
     * A missing time reads as 0, the epoch.
     */
    public static long getLong(String group, String key) {
        return getLong(0L, group, key);
    }

    public static long getLong(long defaultValue, String group, String key) {
        return prefs(group).getLong(key, defaultValue);
    }

    public static boolean putLong(long value, String group, String key) {
        return prefs(group).edit().putLong(key, value).commit();
    }

    public static boolean contains(String group, String key) {
        return prefs(group).contains(key);
    }

    /**
     * Removing an absent key also succeeds.
     */
    public static boolean remove(String group, String key) {
        return prefs(group).edit().remove(key).commit();
    }

    /**
     * Called when the stored value could not be used (a deep-link operation that failed to open):
     * the entry is logged and dropped, so it is not tried again.
     */
    public static boolean logError(String group, String key) {
        android.util.Log.w("SettingsStore", "Dropping unusable setting " + group + "/" + key);
        return remove(group, key);
    }

    /**
     * Clears a counter of the review prompt ("review_status"/"success-writing-count").
     */
    public static boolean setReviewStatus(String group, String key) {
        return remove(group, key);
    }

    /**
     * The name some callers use for putBoolean.
     */
    public static boolean setFlag(String group, String key, boolean value) {
        return putBoolean(group, key, value);
    }

    /**
     * The name some callers use for putInt.
     */
    public static boolean saveDbEntry(int value, String group, String key) {
        return putInt(value, group, key);
    }

    /**
     * Keeps a value the server just sent (a region's documents URL) and hands it back.
     */
    public static String save(String group, String key, String value) {
        putString(group, key, value);
        return value;
    }

    public static boolean clearGroup(String group) {
        return prefs(group).edit().clear().commit();
    }

    // ---- hashing and encryption ----

    /**
     * SHA-256 of the bytes: 32 bytes. Card ids are stored under the hex of this.
     */
    public static byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The same SHA-256 as digest, under the name the image cache and card lists use.
     */
    public static byte[] hash(byte[] data) {
        return digest(data);
    }

    /**
     * A 32-byte AES key from any input (a shared secret, a passphrase, the device key).
     */
    public static byte[] deriveKey(byte[] input) {
        return digest(input);
    }

    /**
     * The 16-byte IV that goes with a key: the first 16 bytes of SHA-256 of the key.
     */
    public static byte[] deriveIv(byte[] key) {
        return Arrays.copyOf(digest(key), IV_SIZE);
    }

    /**
     * The same SHA-256 under the name the card status check uses.
     */
    public static byte[] processBytes(byte[] data) {
        return digest(data);
    }

    /**
     * The name the card emulation service uses for deriveKey.
     */
    public static byte[] keyFrom(byte[] input) {
        return deriveKey(input);
    }

    /**
     * The name the card emulation service uses for deriveNonce.
     */
    public static byte[] ivFrom(byte[] key) {
        return deriveNonce(key);
    }

    /**
     * The name the secret-key storage uses for deriveIv.
     */
    public static byte[] deriveNonce(byte[] key) {
        return deriveIv(key);
    }

    public static byte[] encrypt(byte[] data, byte[] key, byte[] iv) {
        return encrypt(data, key, iv, true);
    }

    /**
     * AES-CBC under the key (16, 24 or 32 bytes) and the 16-byte IV; with padding set, PKCS#7
     * padding is added, otherwise the data must be a whole number of blocks.
     */
    public static byte[] encrypt(byte[] data, byte[] key, byte[] iv, boolean padding) {
        return crypt(Cipher.ENCRYPT_MODE, data, key, iv, padding);
    }

    public static byte[] decrypt(byte[] data, byte[] key, byte[] iv) {
        return decrypt(data, key, iv, true);
    }

    /**
     * Reverses encrypt. A wrong key or IV throws (bad padding) when padding is set.
     */
    public static byte[] decrypt(byte[] data, byte[] key, byte[] iv, boolean padding) {
        return crypt(Cipher.DECRYPT_MODE, data, key, iv, padding);
    }

    private static byte[] crypt(int mode, byte[] data, byte[] key, byte[] iv, boolean padding) {
        // A padded ciphertext is at least one block: Android's provider refuses an empty one
        // (nothing stored), where the JVM's returns nothing.
        if (mode == Cipher.DECRYPT_MODE && padding && data.length == 0) {
            throw new IllegalStateException("AES decryption failed: no data");
        }
        try {
            Cipher cipher = Cipher.getInstance(padding ? "AES/CBC/PKCS5Padding" : "AES/CBC/NoPadding");
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES " + (mode == Cipher.ENCRYPT_MODE ? "encryption" : "decryption") + " failed", e);
        }
    }

    /**
     * The bytes this device's secrets are wrapped under: the Android id of the app on this device
     * with the package name. Callers pass it through deriveKey.
     */
    public static byte[] getDeviceKey() {
        Context context = AppCore.getAppContext();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return ((androidId == null ? "" : androidId) + ":" + context.getPackageName()).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The account id of the stored region group ("id" of "settings-region-group-N"), 0 before
     * sign-up. The image cache keys and protects its entries per account with it.
     */
    public static int getInstanceId() {
        int regionGroup = getInt(0, "settings", "region-group");
        return getInt(0, "settings-region-group-" + regionGroup, "id");
    }

    /**
     * Turns the entered PIN (as the decimal hash code of its text) into the passphrase that the
     * secret key is wrapped under: the hex of the first 7 bytes of its SHA-256, 14 characters, so
     * that the sealed passphrase is one AES block (22 Base64 characters), as the card emulation
     * service reads it back from "ctrl-magic".
     */
    public static String processPinHash(String pinHash) {
        byte[] bytes = digest(pinHash.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder(PASSPHRASE_BYTES * 2);
        for (int i = 0; i < PASSPHRASE_BYTES; i++) {
            sb.append(Character.forDigit((bytes[i] >> 4) & 0xF, 16)).append(Character.forDigit(bytes[i] & 0xF, 16));
        }
        return sb.toString();
    }

    // ---- device ----

    /**
     * The device has NFC and it is switched on.
     */
    public static boolean isNfcEnabled() {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(AppCore.getAppContext());
        return adapter != null && adapter.isEnabled();
    }

    /**
     * The app may use NFC (some vendors let the user revoke it in the app's details screen, which
     * the permission dialog opens).
     */
    public static boolean isNfcAllowed() {
        return AppCore.getAppContext().checkCallingOrSelfPermission(Manifest.permission.NFC) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The name the card pager uses for isNfcAllowed.
     */
    public static boolean isAvailable() {
        return isNfcAllowed();
    }

    /**
     * The stored NFC mode: 0 no NFC, 1 NFC, 2 NFC with MIFARE Classic (see
     * AnimationController.setMifareMode); before it is stored, 1 when NFC is on.
     */
    private static int nfcMode() {
        return getInt(isNfcEnabled() ? 1 : 0, "settings", "nfc");
    }

    /**
     * The stored NFC mode (see nfcMode), which login sends as nfcDevice.
     */
    public static int getNfcMode() {
        return nfcMode();
    }

    /**
     * Cards can be read by NFC.
     */
    public static boolean isReaderAvailable() {
        return nfcMode() > 0;
    }

    /**
     * Cards can be written too (MIFARE Classic), which card sync needs.
     */
    public static boolean isSyncAvailable() {
        return nfcMode() == 2;
    }
}
