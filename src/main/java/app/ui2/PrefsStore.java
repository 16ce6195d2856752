package app.ui2;

/**
 * A name some callers use for the low-level settings store: the methods are those of
 * {@link SettingsStore}, reached through this subclass, and the PIN screen's names for the key
 * handling below.
 */
public final class PrefsStore extends SettingsStore {
    private PrefsStore() {
    }

    /**
     * The passphrase of an entered PIN (as the decimal hash code of its text).
     */
    public static String derivePassphrase(String pinHash) {
        return processPinHash(pinHash);
    }

    /**
     * The secret biometric unlock keeps sealed: the passphrase the PIN pad completes with
     * (onPinComplete, after PinHashRunnable derived it from the PIN), which unlocks the key.
     */
    public static String getSecret(String passphrase) {
        return passphrase;
    }

    /**
     * A stored long, 0 when absent.
     */
    public static long readLong(String group, String key) {
        return getLong(group, key);
    }

    /**
     * The bytes the device's secrets are wrapped under.
     */
    public static byte[] defaultKeyBytes() {
        return getDeviceKey();
    }

    public static byte[] toKey(byte[] input) {
        return deriveKey(input);
    }

    public static byte[] ivOf(byte[] key) {
        return deriveNonce(key);
    }

    /**
     * Opens data sealed by {@link SettingsStore#encrypt}.
     */
    public static byte[] cipher(byte[] data, byte[] key, byte[] iv, boolean padding) {
        return decrypt(data, key, iv, padding);
    }
}
