/*
 * Stores data for each transport operation: a sector number, an operation type, a card number and
 * an old and a new byte image. It also keeps a card-number-to-UID entry and two JSON lists of
 * operation IDs, one per card ID and UID and one for all of the user's operations. Every entry
 * lives in the "imagecache_settings" store under a key hashed from the instance ID and an item
 * name, and byte values and lists pass through encrypt before writing and decrypt after reading.
 * add writes all of an operation's entries and appends its ID to both lists, and remove undoes
 * that.
 */
package ru.cyvezo.transport.cache;

import app.ui2.SettingsStore;

import app.common2.ByteUtils;
import app.common2.Base64Codec;

import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONException;

public final class ImageCache {
    /**
     * Single shared instance; the constructor is private, so callers go through INSTANCE.
     */
    public static final ImageCache INSTANCE = new ImageCache();
    /**
     * Item names fed to key(); operation items are built as prefix + operation ID + suffix, e.g.
     * operation 7's sector is stored under the item "operation-7-sector".
     */
    private static final String KEY_USER_OPERATIONS = "operations";
    private static final String KEY_CARD_OPERATIONS = "card-operations-";
    private static final String KEY_CARD_UID = "card-uid-";
    private static final String KEY_OPERATION = "operation-";
    private static final String KEY_OPERATION_SECTOR = "-sector";
    private static final String KEY_OPERATION_ACTYPE = "-actype";
    private static final String KEY_OPERATION_ACNUMBER = "-acnumber";
    private static final String KEY_OPERATION_OIMAGE = "-oimage";
    private static final String KEY_OPERATION_NIMAGE = "-nimage";

    private ImageCache() {
    }

    /**
     * Writes the per-operation entries first, then the UID under the card number, then appends the
     * ID to the card's list and to the user list. Each write is checked, and a failed one throws,
     * leaving earlier writes in the store. Adding the same operation ID twice overwrites its
     * entries but appends a second copy of the ID to both lists.
     */
    public void add(int operationID, int cardID, byte[] UID, int sector, int acType, String number, byte[] oImage, byte[] nImage) throws Exception {
        // put operation specific data
        if (!SettingsStore.putInt(sector, "imagecache_settings", keyOperationSector(operationID)))
            throw new Exception("Failed to write transport sector number to cache.");

        if (!SettingsStore.putInt(acType, "imagecache_settings", keyOperationType(operationID)))
            throw new Exception("Failed to write transport card operation type to cache.");

        if (!SettingsStore.putString("imagecache_settings", keyCardNumber(operationID), number))
            throw new Exception("Failed to write transport card operation type to cache.");

        if (!SettingsStore.putString("imagecache_settings", keyOperationOImage(operationID), encrypt(oImage)))
            throw new Exception("Failed to write old transport image to cache.");

        if (!SettingsStore.putString("imagecache_settings", keyOperationNImage(operationID), encrypt(nImage)))
            throw new Exception("Failed to write new transport image to cache.");

        // save UID by card number
        if (!SettingsStore.putString("imagecache_settings", keyCardUID(cardID, number), encrypt(UID)))
            throw new Exception("Failed to write new transport image to cache.");

        // add the new operation to the list of operations for card with ID = cardID
        String key = keyCardOperation(cardID, UID);
        // Read-modify-write: the stored list is decrypted, extended and re-encrypted as a whole,
        // so an absent list starts as [] and, e.g., [3] becomes [3,7].
        JSONArray operations = getOperations(key);
        operations.put(operationID);
        String jsonString = operations.toString();
        if (!SettingsStore.putString("imagecache_settings", key, encrypt(Base64Codec.toBytes(jsonString))))
            throw new Exception("Failed to write card operation list to cache.");

        // add the new operation to the list of user operations
        key = keyUserOperations();
        operations = getOperations(key);
        operations.put(operationID);
        jsonString = operations.toString();
        if (!SettingsStore.putString("imagecache_settings", key, encrypt(Base64Codec.toBytes(jsonString))))
            throw new Exception("Failed to write user operation list to cache.");
    }

    /**
     * Returns "" when no number is stored for the operation.
     */
    public String getCardNumber(int operationID) {
        return SettingsStore.getString("imagecache_settings", keyCardNumber(operationID), "");
    }

    public JSONArray getCardOperations(int cardID, byte[] UID) throws JSONException {
        return getOperations(keyCardOperation(cardID, UID));
    }

    /**
     * Returns null when nothing is stored, because decrypt maps the "" default to null.
     */
    public byte[] getNImage(int operationID) {
        return decrypt(SettingsStore.getString("imagecache_settings", keyOperationNImage(operationID), ""));
    }

    public byte[] getOImage(int operationID) {
        return decrypt(SettingsStore.getString("imagecache_settings", keyOperationOImage(operationID), ""));
    }

    /**
     * Scans the card's list in stored order and returns the first operation whose stored sector
     * equals sector, or Integer.MIN_VALUE when the list is missing, empty or has no match. Reading
     * sectors with Integer.MIN_VALUE as the default keeps an operation without a sector entry from
     * matching an ordinary sector.
     */
    public int getOperationID(int cardID, byte[] UID, int sector) {
        String key = keyCardOperation(cardID, UID);
        if (SettingsStore.contains("imagecache_settings", key)) {
            String jsonString = SettingsStore.getString("imagecache_settings", key, "");
            if (!jsonString.isEmpty()) {
                try {
                    byte[] jsonBytes = decrypt(jsonString);
                    String s = ByteUtils.toUtf8String(jsonBytes);
                    JSONArray operations = new JSONArray(s);
                    for (int i = 0; i < operations.length(); ++i) {
                        int operationID = operations.getInt(i);
                        int testSector = SettingsStore.getInt(Integer.MIN_VALUE, "imagecache_settings", keyOperationSector(operationID));
                        if (testSector == sector)
                            return operationID;
                    }
                } catch (JSONException e) {
                    // A parse failure leaves as the original JSONException, although the signature
                    // declares none.
                    throw sneakyThrow(e);
                }
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * A missing entry reads as 0 here, unlike the Integer.MIN_VALUE default used by
     * getOperationID.
     */
    public int getOperationType(int operationID) {
        return SettingsStore.getInt(0, "imagecache_settings", keyOperationType(operationID));
    }

    public int getSector(int operationID) {
        return SettingsStore.getInt(0, "imagecache_settings", keyOperationSector(operationID));
    }

    /**
     * Returns the decrypted UID that add stored for this card ID and number, or null when there is
     * no entry.
     */
    public byte[] getUIDfromNumber(int cardID, String number, int length) {
        String key = keyCardUID(cardID, number);
        if (SettingsStore.contains("imagecache_settings", key)) {
            String encrypted = SettingsStore.getString("imagecache_settings", key, "");
            return decrypt(encrypted);
        }
        return null;
    }

    public JSONArray getUserOperations() throws JSONException {
        return getOperations(keyUserOperations());
    }

    /**
     * Filters operationID out of the user list and the card list, deletes the per-operation
     * entries, then deletes the UID entry only if none of the card's remaining operations has the
     * same number. Any failure, including a JSONException, is rethrown unchecked via sneakyThrow.
     */
    public void remove(int operationID, int cardID, byte[] UID, String number) {
        try {
            // remove the operation from the list of user operations
            String key = keyUserOperations();
            JSONArray operations = getOperations(key);
            JSONArray newList = new JSONArray();
            for (int i = 0; i < operations.length(); ++i) {
                int op = operations.getInt(i);
                if (op != operationID)
                    newList.put(op);
            }

            // A list left empty is removed rather than stored as []; e.g. removing 7 from [3,7,9]
            // stores [3,9], while removing 7 from [7] deletes the entry.
            if (newList.length() > 0) {
                String jsonString = newList.toString();
                if (!SettingsStore.putString("imagecache_settings", key, encrypt(Base64Codec.toBytes(jsonString))))
                    throw new Exception("Failed to write user operation list to cache.");
            } else
                if (!SettingsStore.remove("imagecache_settings", key))
                    throw new Exception("Failed to remove user operation list from cache.");

            // remove the operation from the list of operations with this card
            key = keyCardOperation(cardID, UID);
            operations = getOperations(key);
            newList = new JSONArray();
            for (int i = 0; i < operations.length(); ++i) {
                int op = operations.getInt(i);
                if (op != operationID)
                    newList.put(op);
            }

            if (newList.length() > 0) {
                String jsonString = newList.toString();
                if (!SettingsStore.putString("imagecache_settings", key, encrypt(Base64Codec.toBytes(jsonString))))
                    throw new Exception("Failed to write card operation list to cache.");
            } else
                if (!SettingsStore.remove("imagecache_settings", key))
                    throw new Exception("Failed to remove card operation list from cache.");

            // remove the operation items
            if (!SettingsStore.remove("imagecache_settings", keyOperationSector(operationID)))
                throw new Exception("Failed to remove transport sector number from cache.");

            if (!SettingsStore.remove("imagecache_settings", keyOperationType(operationID)))
                throw new Exception("Failed to remove transport card operation type from cache.");

            if (!SettingsStore.remove("imagecache_settings", keyCardNumber(operationID)))
                throw new Exception("Failed to remove transport card operation type from cache.");

            if (!SettingsStore.remove("imagecache_settings", keyOperationOImage(operationID)))
                throw new Exception("Failed to remove old transport image from cache.");

            if (!SettingsStore.remove("imagecache_settings", keyOperationNImage(operationID)))
                throw new Exception("Failed to remove new transport image from cache.");

            // the UID entry is shared by operations with the same card ID and number
            boolean numberInUse = false;
            // newList now holds the card's remaining operations, so the check covers only this
            // card ID and UID; getCardNumber gives "" for an operation with no stored number.
            for (int i = 0; i < newList.length(); ++i)
                if (getCardNumber(newList.getInt(i)).equals(number))
                    numberInUse = true;

            if (!numberInUse && !SettingsStore.remove("imagecache_settings", keyCardUID(cardID, number)))
                throw new Exception("Failed to remove new transport image from cache.");
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Deletes the UID entry directly, without checking whether other operations still use that
     * number.
     */
    public void removeNumberUID(int cardID, String number) throws Exception {
        if (!SettingsStore.remove("imagecache_settings", keyCardUID(cardID, number)))
            throw new Exception("Failed to remove new transport image from cache.");
    }

    /**
     * Encrypts with the key from protectionKey and an IV that SettingsStore.deriveIv derives from
     * that key, then Base64-encodes the result so it fits a string setting; decrypt reverses these
     * steps.
     */
    private String encrypt(byte[] source) {
        byte[] key = protectionKey();
        return ByteUtils.toBase64(SettingsStore.encrypt(source, key, SettingsStore.deriveIv(key), true));
    }

    private byte[] decrypt(String encrypted) {
        // An absent entry arrives as the "" default, which maps to null instead of being decoded.
        if (encrypted.length() == 0)
            return null;
        byte[] key = protectionKey();
        return SettingsStore.decrypt(Base64Codec.fromBase64(encrypted), key, SettingsStore.deriveIv(key), true);
    }

    /**
     * The key is the hash of the decimal text of the bit-reversed instance ID; e.g. an ID of 1
     * reverses to Integer.MIN_VALUE, giving the text "-2147483648". It is recomputed on each call,
     * so entries written under another instance ID are read with a different key.
     */
    private byte[] protectionKey() {
        String infix = Integer.toString(Integer.reverse(SettingsStore.getInstanceId()));
        byte[] infixBytes = infix.getBytes(Charsets.UTF_8);
        return SettingsStore.hash(infixBytes);
    }

    /**
     * An absent list yields a new empty array; a stored one is decrypted, read as UTF-8 and
     * parsed, so a malformed value surfaces as JSONException.
     */
    private JSONArray getOperations(String key) throws JSONException {
        String jsonString = SettingsStore.getString("imagecache_settings", key, "");
        if (jsonString.length() == 0)
            return new JSONArray();
        byte[] jsonBytes = decrypt(jsonString);
        String s = ByteUtils.toUtf8String(jsonBytes);
        return new JSONArray(s);
    }

    /**
     * Store keys are "cache" plus the Base64 of a hash of "<instanceId>:<item>", so item names
     * never appear in the store and the same item maps to different keys under different instance
     * IDs.
     */
    private String key(String item) {
        return "cache" + ByteUtils.toBase64(SettingsStore.hash(Base64Codec.toBytes((SettingsStore.getInstanceId() + ":" + item))));
    }

    // number by operation ID
    private String keyCardNumber(int operationID) {
        return key(KEY_OPERATION + operationID + KEY_OPERATION_ACNUMBER);
    }

    // UID by card ID and number
    private String keyCardUID(int cardID, String number) {
        return key(KEY_CARD_UID + cardID + "-" + number);
    }

    // operation list by card ID
    private String keyCardOperation(int cardID, byte[] UID) {
        // The UID is Base64-encoded into the item, so the same card ID with a different UID gets a
        // separate list.
        return key(KEY_CARD_OPERATIONS + cardID + "-" + ByteUtils.toBase64(UID));
    }

    // operation data, keys are operation ID and item
    private String keyOperationSector(int operationID) {
        return key(KEY_OPERATION + operationID + KEY_OPERATION_SECTOR);
    }

    private String keyOperationType(int operationID) {
        return key(KEY_OPERATION + operationID + KEY_OPERATION_ACTYPE);
    }

    private String keyOperationOImage(int operationID) {
        return key(KEY_OPERATION + operationID + KEY_OPERATION_OIMAGE);
    }

    private String keyOperationNImage(int operationID) {
        return key(KEY_OPERATION + operationID + KEY_OPERATION_NIMAGE);
    }

    // list of all user operations
    private String keyUserOperations() {
        return key(KEY_USER_OPERATIONS);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the compiler accepts this; the
        // cast is erased and the original exception propagates unchanged. The RuntimeException
        // return type lets callers write throw sneakyThrow(e) to end the path.
        throw (T) thrown;
    }
}
