/*
 * Static helpers keep the user's settings in two places: fields on UserSettings hold the in-memory
 * values, and SettingsStore persists them either in the "settings" group or in a regional group
 * named by SettingsKeys from UserSettings.regionGroup. loadSettings fills the fields from storage,
 * and the setters write storage first and then the field. The stored secret key lives
 * base64-encoded in UserSettings.settingsKey. It is always wrapped under a device-derived key, and
 * while PIN protection is on it is also wrapped under a key derived from the decrypted
 * UserSettings.mode value. clearUserData undoes most of this, and wipes every regional group only
 * when no other region is registered or force is set. There are also string and date formatting
 * helpers.
 */
package app.common2;

import android.util.Log;

import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.PruneWorkRunnable;

import com.google.firebase.messaging.FirebaseMessaging;

import app.core.AppCore;
import kotlin.text.StringsKt;
import app.ui2.SettingsStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.regex.Pattern;

import ru.cyvezo.transport.utils.SettingsKeys;

public final class SettingsStore2 {

    /**
     * Stores the city id in the current regional group and in UserSettings.count. It also drops
     * DeviceUtils' cached payload and phone code, so they are fetched again for the new city.
     */
    public static void setCityId(int i) {
        String logMessage = "MAP = " + i;
        // Setting the id it already has does nothing, so the caches survive.
        if (i != UserSettings.count) {
            SettingsKeys settingsKeys = SettingsKeys.INSTANCE;
            SettingsStore.setCountId(i, settingsKeys.getRegionalSettingsGroupName(UserSettings.regionGroup), "city");
            UserSettings.count = i;
            // cached data belongs to the previous city
            DeviceUtils.lastPayload = null;
            DeviceUtils.lastPhoneCode = null;
        }
    }

    /**
     * Encrypts the given bytes with a key and nonce derived from AppCore.getMagicKey(), then keeps
     * the base64 result in UserSettings.mode. That is the value loadSecretKey and setPinSecure
     * later decrypt, so this must run before PIN protection is enabled. If encryption fails, the
     * failure is logged and the field keeps its old value.
     */
    public static void saveMode(byte[] bytes) {
        try {
            int initialValue = DefaultValues.initialValue;
            UserSettings.mode = ByteUtils.toBase64(SettingsStore.encrypt(bytes, SettingsStore.deriveKey(Base64Codec.toBytes(AppCore.getMagicKey())), SettingsStore.deriveNonce(SettingsStore.deriveKey(Base64Codec.toBytes(AppCore.getMagicKey()))), true));
            // The persisted entry is the encoded value with the magic key string appended, not the
            // encoded value alone.
            SettingsStore.putString("settings", "ctrl-magic", UserSettings.mode + AppCore.getMagicKey());
        } catch (Exception e) {
            String TAG = UserSettings.getTag();
            Log.d(TAG, "Secret key encryption failed.", e);
        }
    }

    /**
     * Re-wraps the stored key when the PIN flag changes and does nothing when the flag already has
     * the requested value. Turning protection on adds the mode-derived layer inside the device
     * layer. Turning it off leaves the device layer only.
     */
    public static void setPinSecure(boolean state) {
        if (isPinSecure() != state) {
            if (state) {
                int initialValue = DefaultValues.initialValue;
                // This runs before UserSettings.pinSecure is changed, so loadSecretKey still
                // unwraps the key with the layering currently in use.
                byte[] loadedKey = loadSecretKey();
                String mode = UserSettings.mode;
                byte[] encryptedMode = Base64Codec.decode(mode);
                // The inner wrapping key is deriveKey applied to the plaintext of
                // UserSettings.mode. loadSecretKey rebuilds this same key to unwrap.
                byte[] newKey = SettingsStore.deriveKey(SettingsStore.decrypt(encryptedMode, SettingsStore.deriveKey(Base64Codec.toBytes(AppCore.getMagicKey())), SettingsStore.deriveNonce(SettingsStore.deriveKey(Base64Codec.toBytes(AppCore.getMagicKey()))), true));
                String mode2 = UserSettings.mode;
                byte[] encryptedKey = Base64Codec.decode(mode2);
                // The key is wrapped under the mode key with a nonce derived from that key, and
                // saveKey then adds the device layer around the result.
                saveKey(SettingsStore.encrypt(loadedKey, newKey, SettingsStore.deriveNonce(SettingsStore.deriveKey(SettingsStore.decrypt(encryptedKey, SettingsStore.deriveKey(Base64Codec.toBytes(AppCore.getMagicKey())), SettingsStore.deriveNonce(SettingsStore.deriveKey(Base64Codec.toBytes(AppCore.getMagicKey()))), true))), true));
                SettingsStore.putBoolean("settings", "pin-secure", state);
                // The in-memory flag changes only after the re-wrapped key is saved, so a later
                // loadSecretKey uses the layering that was actually written.
                UserSettings.pinSecure = state;
            } else {
                byte[] loadedKey2 = loadSecretKey();
                // If the key can't be unwrapped, the stored key and the flag are both left as they
                // were.
                if (loadedKey2 == null) {
                    return;
                }
                // The bare key is saved back with the device layer alone.
                saveKey(loadedKey2);
                SettingsStore.putBoolean("settings", "pin-secure", state);
                UserSettings.pinSecure = state;
            }
        }
    }

    /**
     * Wraps the given bytes under deriveKey of the device key, with a nonce from deriveNonce of
     * that same key. The base64 result goes into UserSettings.settingsKey and the "key" entry. Any
     * PIN layer must already be applied by the caller. On failure the exception is logged and
     * nothing is stored.
     */
    public static void saveKey(byte[] key) {
        try {
            int initialValue = DefaultValues.initialValue;
            byte[] newKey = SettingsStore.deriveKey(SettingsStore.getDeviceKey());
            byte[] encryptedKey = SettingsStore.deriveKey(SettingsStore.getDeviceKey());
            UserSettings.settingsKey = ByteUtils.toBase64(SettingsStore.encrypt(key, newKey, SettingsStore.deriveNonce(encryptedKey), true));
            SettingsStore.putString("settings", "key", UserSettings.settingsKey);
        } catch (Exception e) {
            String TAG = UserSettings.getTag();
            Log.d(TAG, "Secret key encryption failed.", e);
        }
    }

    public static void setUnregisteredMode(boolean enabled) {
        SettingsStore.putBoolean("settings", "unregistered-mode", enabled);
        UserSettings.unregisteredMode = enabled;
    }


    /**
     * Returns "" for null or empty input. Strings of up to 12 characters are split into groups of
     * three. Strings longer than 16 characters are cut only when size is true. Everything else
     * comes back unchanged.
     */
    public static String abbreviate(String str, boolean size) {
        if (!(str == null || str.length() == 0)) {
            if (str.length() <= 12) {
                // Each run of three characters gets a space after it, and trim removes the one
                // left at the end. For example "12345678" becomes "123 456 78 ", then "123 456
                // 78".
                String a2 = Pattern.compile("...").matcher(str).replaceAll("$0 ");
                String itStr = StringsKt.trim((CharSequence) a2).toString();
                return itStr;
            } else if (str.length() > 16 && size) {
                StringBuilder sb = new StringBuilder();
                sb.append(StringsKt.take(str, 3));
                sb.append("…");
                sb.append(StringsKt.takeLast(str, 10));
                return sb.toString();
            }
            // Lengths 13 to 16, and long strings when size is false, are returned as they are.
            return str;
        }
        return "";
    }

    /**
     * Groups short strings but never truncates long ones.
     */
    public static String abbreviateShort(String str) {
        return abbreviate(str, false);
    }

    /**
     * Reports whether any regional group other than the current one holds a registration id
     * greater than zero. The groups checked are the numbers in UserSettings.emptyList.
     */
    public static boolean hasDataInOtherRegions() {
        Iterator<Integer> it = UserSettings.emptyList.iterator();
        boolean found = false;
        while (it.hasNext()) {
            int intValue = it.next().intValue();
            // A group whose lookup throws is treated as having no data, and the scan goes on.
            try {
                if (intValue != UserSettings.regionGroup) {
                    boolean contains = SettingsStore.contains(SettingsKeys.INSTANCE.getRegionalSettingsGroupName(intValue), "id");
                    if (contains) {
                        // Once a registered group is found, found stays true for the rest of the
                        // loop.
                        if (found || SettingsStore.getInt(0, SettingsKeys.INSTANCE.getRegionalSettingsGroupName(intValue), "id") > 0) {
                            found = true;
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return found;
    }

    /**
     * Parses the server's fourteen-digit form in the default time zone and returns epoch
     * milliseconds. Text that doesn't parse returns -1.
     */
    public static long parseDateToMillis(final String str) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DateFormats.getServerFull());
        try {
            Date parse = simpleDateFormat.parse(str);
            return parse.getTime();
        } catch (ParseException e) {
            return -1L;
        }
    }

    /**
     * Converts a time string from one pattern to another. The input is read as UTC and written in
     * the device's zone, so 23:30 UTC in a zone three hours ahead comes out as 02:30 on the next
     * day. Any failure, including a bad pattern or unparsable text, yields "".
     */
    public static String reformatDate(String str, String inputPattern, String outputPattern) {
        String formattedDate;
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            outputFormat.setTimeZone(TimeZone.getDefault());
            formattedDate = outputFormat.format(inputFormat.parse(str));
        } catch (Exception e) {
            formattedDate = "";
        }
        return formattedDate;
    }

    /**
     * Logs the user out of the current region. It resets the in-memory fields and removes the
     * region's profile entries. Global keys and every regional group are wiped only if no region
     * is still registered or force is true. After that it removes notification and review state.
     */
    public static void clearUserData(boolean force) {
        UserSettings.lastIndex = 0;
        UserSettings.settingsKey = (String) null;
        UserSettings.token = (String) null;
        UserSettings.region = 0;
        UserSettings.count = 0;
        SettingsStore.remove("settings", "deeplink-operation");
        SettingsKeys settingsKeys = SettingsKeys.INSTANCE;
        SettingsStore.remove(settingsKeys.getRegionalSettingsGroupName(UserSettings.regionGroup), "id");
        SettingsStore.remove(settingsKeys.getRegionalSettingsGroupName(UserSettings.regionGroup), "email");
        SettingsStore.remove(settingsKeys.getRegionalSettingsGroupName(UserSettings.regionGroup), "city");
        UserSettings.label = "";
        UserSettings.code = "";
        UserSettings.emailNotificationsEnabled = true;
        UserSettings.emailNewsEnabled = true;
        SettingsStore.remove(settingsKeys.getRegionalSettingsGroupName(UserSettings.regionGroup), "first_name");
        SettingsStore.remove(settingsKeys.getRegionalSettingsGroupName(UserSettings.regionGroup), "last_name");
        SettingsStore.remove(settingsKeys.getRegionalSettingsGroupName(UserSettings.regionGroup), "prf-email-notification");
        SettingsStore.remove("settings", "first-launch");
        SettingsStore.remove("settings", "unregistered-mode");
        UserSettings.unregisteredMode = false;
        UserSettings.firstLaunch = true;
        UserSettings.pinSecure = false;
        // This is the same scan as hasDataInOtherRegions, but it includes the current group, whose
        // "id" entry was removed just above.
        Iterator<Integer> it = UserSettings.emptyList.iterator();
        boolean hasRegisteredRegion = false;
        boolean clearAll = true;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            int intValue = it.next().intValue();
            try {
                boolean contains = SettingsStore.contains(SettingsKeys.INSTANCE.getRegionalSettingsGroupName(intValue), "id");
                if (contains) {
                    if (hasRegisteredRegion || SettingsStore.getInt(0, SettingsKeys.INSTANCE.getRegionalSettingsGroupName(intValue), "id") > 0) {
                        hasRegisteredRegion = true;
                    }
                }
            } catch (Exception e) {
            }
        }
        // When another region keeps its registration and force is false, the stored key and the
        // other regions' data are kept for that region.
        if (hasRegisteredRegion && !force) {
            clearAll = false;
        }
        try {
            // The topic must be read and unsubscribed before the topic entries are removed further
            // down. Otherwise the subscription would be lost without being cancelled. A missing
            // preference counts as enabled.
            String mapNotify = SettingsStore.getString(settingsKeys.getRegionalSettingsGroupName(UserSettings.regionGroup), "topic-notification", "");
            if (!(mapNotify == null || mapNotify.length() == 0) && SettingsStore.getBoolean(settingsKeys.getRegionalSettingsGroupName(UserSettings.regionGroup), "prf-push-news", true)) {
                FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
                String mapNotify2 = SettingsStore.getString(settingsKeys.getRegionalSettingsGroupName(UserSettings.regionGroup), "topic-notification", "");
                firebaseMessaging.unsubscribeFromTopic(mapNotify2);
            }
        } catch (Exception e3) {
        }
        // This removes the wrapped key, the region selection, the PIN and biometric settings and
        // the virtual card check state, then clears every regional group.
        if (clearAll) {
            try {
                SettingsStore.remove("settings", "key");
                SettingsStore.remove("settings", "region");
                SettingsStore.remove("settings", "region-group");
                SettingsStore.remove("settings", "pin-secure");
                SettingsStore.remove("settings", "biometric-secure");
                SettingsStore.remove("settings", "pin-phrase");
                SettingsStore.remove("settings", "new_news_threshold");
                SettingsStore.remove("settings", "virtual-card-last-background-check");
                SettingsStore.remove("settings", "virtual-card-last-background-warning");
                SettingsStore.remove("settings", "virtual-card-background-warning-required");
                SettingsStore.remove("settings", "virtual-card-background-warning-required-counter");
                Iterator<Integer> it2 = UserSettings.emptyList.iterator();
                while (it2.hasNext()) {
                    int intValue2 = it2.next().intValue();
                    SettingsStore.clearGroup(SettingsKeys.INSTANCE.getRegionalSettingsGroupName(intValue2));
                }
                // Asks WorkManager to prune its finished work, running on its own task thread.
                WorkManagerImpl workManager = WorkManagerImpl.getInstance(AppCore.getAppContext());
                PruneWorkRunnable task = new PruneWorkRunnable(workManager);
                workManager.getWorkTaskExecutor().executeOnTaskThread(task);
            } catch (Exception e2) {
            }
        }
        // The virtual card data and the current region's notification entries are cleared whether
        // or not the full wipe ran.
        settingsKeys.clearUserVCardData();
        SettingsStore.remove(settingsKeys.getRegionalSettingsGroupName(UserSettings.regionGroup), "topic-notification");
        SettingsStore.remove(settingsKeys.getRegionalSettingsGroupName(UserSettings.regionGroup), "topic-notification-rustore");
        SettingsStore.remove(settingsKeys.getRegionalSettingsGroupName(UserSettings.regionGroup), "prf-push-news");
        SettingsStore.remove(settingsKeys.getRegionalSettingsGroupName(UserSettings.regionGroup), "prf-email-news");
        try {
            DeviceUtils.reviewWritePending = false;
            SettingsStore.clearGroup("review_status");
            SettingsStore.clearGroup("advbanner_status");
        } catch (Exception e4) {
        }
    }

    /**
     * Reads the stored flag, which is false when the entry is missing.
     */
    public static boolean isBiometricEnabled() {
        return SettingsStore.getBoolean("settings", "biometric-secure", false);
    }


    /**
     * Getters below turn a null or empty field into "", so callers never receive null.
     */
    public static String getEmail() {
        String result;
        String email = UserSettings.token;
        if (!(email == null || email.length() == 0)) {
            result = UserSettings.token;
        } else {
            result = "";
        }
        return result;
    }


    public static String getFirstName() {
        String result;
        String firstName = UserSettings.label;
        if (!(firstName == null || firstName.length() == 0)) {
            result = UserSettings.label;
        } else {
            result = "";
        }
        return result;
    }


    public static String getLastName() {
        String result;
        String lastName = UserSettings.code;
        if (!(lastName == null || lastName.length() == 0)) {
            result = UserSettings.code;
        } else {
            result = "";
        }
        return result;
    }

    /**
     * A negative cached id is reset to 0 through setCityId, which also persists the 0 and clears
     * the caches. For example, a count of -1 becomes 0.
     */
    public static int getCityId() {
        if (UserSettings.count < 0) {
            setCityId(0);
        }
        return UserSettings.count;
    }

    /**
     * Reads the stored PIN flag. A flag left on for a region without a registration id is treated
     * as stale: the PIN and biometric entries are removed and false is returned.
     */
    public static boolean isPinSecure() {
        boolean pinFlag = SettingsStore.getBoolean("settings", "pin-secure", false);
        int o = SettingsStore.getInt(0, SettingsKeys.INSTANCE.getRegionalSettingsGroupName(UserSettings.regionGroup), "id");
        // Flag false returns false with no clean-up. Flag true with id 5 returns true. Flag true
        // with id 0 falls through to the clean-up.
        if (!pinFlag || o > 0) {
            String logMessage = "flag value " + pinFlag;
            return pinFlag;
        }
        String logMessage2 = "flag value " + pinFlag + " | " + isRegistered() + " | return false";
        SettingsStore.remove("settings", "pin-secure");
        SettingsStore.remove("settings", "biometric-secure");
        SettingsStore.remove("settings", "biometric-secure");
        SettingsStore.remove("settings", "pin-phrase");
        SettingsStore.remove("settings", "pin-attempts");
        return false;
    }

    /**
     * Any storage error is reported as false.
     */
    public static boolean isVirtualCardPriorityPay() {
        boolean priorityPay;
        try {
            priorityPay = SettingsStore.getBoolean("settings", "virtual-card-priority-pay", false);
        } catch (Exception e) {
            priorityPay = false;
        }
        return priorityPay;
    }

    /**
     * Returns the token only when UserSettings.emptyText is set and push notifications are on for
     * the current region, with a missing preference counting as on. Otherwise it returns null.
     */
    public static String getPushToken() {
        if (UserSettings.emptyText != null && SettingsStore.getBoolean(SettingsKeys.INSTANCE.getRegionalSettingsGroupName(UserSettings.regionGroup), "prf-push-notification", true)) {
            String pushToken = UserSettings.emptyText;
            return pushToken;
        }

        return null;
    }

    public static int getCachedIdValue() {
        return UserSettings.region;
    }

    public static int getRegionIndex() {
        return UserSettings.regionGroup;
    }

    /**
     * Unwraps the stored key in the reverse order of setPinSecure and saveKey. The device layer
     * always comes off first, then the mode-derived layer when UserSettings.pinSecure is true. Any
     * failure returns null.
     */
    public static byte[] loadSecretKey() {
        try {
            byte[] key;
            if (UserSettings.pinSecure) {

                int initialValue = DefaultValues.initialValue;
                // The outer layer comes off with the device-derived key and nonce, exactly as
                // saveKey applied it.
                String settingsKey = UserSettings.settingsKey;
                byte[] encryptedSettingsKey = Base64Codec.decode(settingsKey);
                byte[] nonZeroBytes = SettingsStore.deriveKey(SettingsStore.getDeviceKey());
                byte[] nonZeroNonce = SettingsStore.deriveNonce(SettingsStore.deriveKey(SettingsStore.getDeviceKey()));
                byte[] decryptSettingsKey = SettingsStore.decrypt(encryptedSettingsKey, nonZeroBytes, nonZeroNonce, true);

                // The mode value is decrypted with the magic-key derived key. Its plaintext
                // becomes the inner key through deriveKey, and deriveKey of that key gives the
                // nonce.
                String modeStr = UserSettings.mode;
                byte[] encryptedModeStr = Base64Codec.decode(modeStr);
                byte[] nonZeroBytes2 = Base64Codec.toBytes(AppCore.getMagicKey());
                byte[] decryptedModeStr = SettingsStore.deriveKey(SettingsStore.decrypt(encryptedModeStr, SettingsStore.deriveKey(nonZeroBytes2), SettingsStore.deriveNonce(SettingsStore.deriveKey(Base64Codec.toBytes(AppCore.getMagicKey()))), true));

                String modeFinal = UserSettings.mode;
                byte[] encryptedModeFinal = Base64Codec.decode(modeFinal);
                byte[] nonZeroBytes3 = Base64Codec.toBytes(AppCore.getMagicKey());
                byte[] decryptedModeFinal = SettingsStore.decrypt(encryptedModeFinal, SettingsStore.deriveKey(nonZeroBytes3), SettingsStore.deriveNonce(SettingsStore.deriveKey(Base64Codec.toBytes(AppCore.getMagicKey()))), true);

                // The result of the device-layer decryption is still wrapped, so this second
                // decryption yields the bare key.
                key = SettingsStore.decrypt(decryptSettingsKey, decryptedModeStr, SettingsStore.deriveNonce(SettingsStore.deriveKey(decryptedModeFinal)), true);
                return key;
            }

            // Without a PIN, only the device layer is present.
            int initialValue = DefaultValues.initialValue;

            byte[] encryptedKey;
            String settingsKey = UserSettings.settingsKey;
            encryptedKey = Base64Codec.decode(settingsKey);
            byte[] deviceKey = SettingsStore.deriveKey(SettingsStore.getDeviceKey());
            byte[] nonce = SettingsStore.deriveNonce(SettingsStore.deriveKey(SettingsStore.getDeviceKey()));
            byte[] decrypted = SettingsStore.decrypt(encryptedKey, deviceKey, nonce, true);
            return decrypted;
        } catch (Exception e) {
            String TAG = UserSettings.getTag();
            String logMessage = "Secret key decryption failed!. " + UserSettings.settingsKey;
            return null;
        }
    }

    /**
     * With current true, the result is the stored unregistered-mode flag. Otherwise the result is
     * true only when that flag is set and no wrapped key exists yet.
     */
    public static boolean checkUnregisteredMode(boolean current) {
        if (current) {
            return UserSettings.unregisteredMode;
        }
        if (UserSettings.unregisteredMode) {
            String key = UserSettings.settingsKey;
            if (key == null || key.length() == 0) {
                return true;
            }
            return false;
        }
        return false;
    }


    /**
     * Reads the current region's group, so UserSettings.regionGroup must already be set. Missing
     * entries fall back to 0, "" or true, depending on the field.
     */
    public static void loadSettings() {
        SettingsKeys keys = SettingsKeys.INSTANCE;
        UserSettings.lastIndex = SettingsStore.getInt(0, keys.getRegionalSettingsGroupName(UserSettings.regionGroup), "id");
        UserSettings.firstLaunch = SettingsStore.getBoolean("settings", "first-launch", true);

        UserSettings.token = SettingsStore.getString(keys.getRegionalSettingsGroupName(UserSettings.regionGroup), "email", "");
        UserSettings.count = SettingsStore.getInt(0, SettingsKeys.INSTANCE.getRegionalSettingsGroupName(UserSettings.regionGroup), "city");
        // With the profile feature off, stored names are deleted first, so both name fields load
        // as "".
        if (!FeatureFlags.isProfileEnabled()) {
            SettingsStore.remove(keys.getRegionalSettingsGroupName(UserSettings.regionGroup), "first_name");
            SettingsStore.remove(keys.getRegionalSettingsGroupName(UserSettings.regionGroup), "last_name");
        }
        UserSettings.label = SettingsStore.getString(keys.getRegionalSettingsGroupName(UserSettings.regionGroup), "first_name", "");
        UserSettings.code = SettingsStore.getString(keys.getRegionalSettingsGroupName(UserSettings.regionGroup), "last_name", "");
        UserSettings.emailNotificationsEnabled = SettingsStore.getBoolean(keys.getRegionalSettingsGroupName(UserSettings.regionGroup), "prf-email-notification", true);
        UserSettings.emailNewsEnabled = SettingsStore.getBoolean(keys.getRegionalSettingsGroupName(UserSettings.regionGroup), "prf-email-news", true);
        UserSettings.pushNewsEnabled = SettingsStore.getBoolean(keys.getRegionalSettingsGroupName(UserSettings.regionGroup), "prf-push-news", true);
        UserSettings.unregisteredMode = SettingsStore.getBoolean("settings", "unregistered-mode", false);
    }


    /**
     * Requires a positive registration id, a non-null wrapped key and a non-empty email. All three
     * come from loadSettings and the setters.
     */
    public static boolean isAuthorized() {
        if (UserSettings.lastIndex <= 0 || UserSettings.settingsKey == null || UserSettings.token == null || UserSettings.token.equals("")) {
            return false;
        }
        return true;
    }


    /**
     * The id is positive only after a registration stored it in the current region.
     */
    public static boolean isRegistered() {
        return UserSettings.lastIndex > 0;
    }

    /** The splash's name for {@link #isRegistered()} (its Java twin SplashObserver calls that). */
    /** Whether the user has set an app PIN (the flag isPinSecure reads, without its clean-up). */
    public static boolean isPinSet() {
        // Unlike isPinSecure, this never removes entries, so it can return true for a region
        // without a registration id.
        return SettingsStore.getBoolean("settings", "pin-secure", false);
    }

    public static boolean isCardRegistered() {
        return isRegistered();
    }

    /**
     * True until saveMode has stored a value, which the PIN paths need before they can run.
     */
    public static boolean isKeyEmpty() {
        String mode = UserSettings.mode;
        return mode == null || mode.length() == 0;
    }

    /**
     * Only the stored flag changes; there is no in-memory copy.
     */
    public static void setBiometricSecure(boolean enabled) {
        SettingsStore.putBoolean("settings", "biometric-secure", enabled);
        SettingsStore2 settingsStore2 = UserSettings.store;
    }

    /**
     * Writes to the current region's group, so the value belongs to that region only.
     */
    public static void setEmail(String str) {
        SettingsStore.putString(SettingsKeys.INSTANCE.getRegionalSettingsGroupName(UserSettings.regionGroup), "email", str);
        UserSettings.token = str;
    }

    /**
     * Null or any non-zero value enables the option, and only 0 disables it. For example, null
     * gives true and 0 gives false.
     */
    public static void setEmailNewsEnabled(Integer num) {
        SettingsStore.putBoolean(SettingsKeys.INSTANCE.getRegionalSettingsGroupName(UserSettings.regionGroup), "prf-email-news", num == null || num.intValue() != 0);
        UserSettings.emailNewsEnabled = num == null || num.intValue() != 0;
    }

    public static void setEmailNotificationEnabled(Integer num) {
        SettingsStore.putBoolean(SettingsKeys.INSTANCE.getRegionalSettingsGroupName(UserSettings.regionGroup), "prf-email-notification", num == null || num.intValue() != 0);
        UserSettings.emailNotificationsEnabled = num == null || num.intValue() != 0;
    }

    /**
     * A null name is stored as "" but kept as null in memory. getFirstName maps that null back to
     * "".
     */
    public static void setFirstName(String str) {
        SettingsStore.putString(SettingsKeys.INSTANCE.getRegionalSettingsGroupName(UserSettings.regionGroup), "first_name", str == null ? "" : str);
        UserSettings.label = str;
    }

    public static void setLastName(String str) {
        SettingsStore.putString(SettingsKeys.INSTANCE.getRegionalSettingsGroupName(UserSettings.regionGroup), "last_name", str == null ? "" : str);
        UserSettings.code = str;
    }

}
