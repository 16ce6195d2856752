/*
 * Expiration-date states of a virtual card, each carrying an int code, plus a cached list of all
 * entries.
 */
package ru.cyvezo.transport.virtualcard;

import kotlin.enums.EnumEntries;

public enum VirtualCardExpDateStatus {
    EXPIRED(-2),
    NO_LIMIT(0),
    AVAILABLE(1),
    LIMITED(-1);

    /**
     * Codes do not follow declaration order, so LIMITED has ordinal 3 but status -1; compare by
     * getStatus when codes matter.
     */
    private final int status;

    /**
     * Built once from values() at class load, so getEntries returns the same list each time.
     */
    private static final EnumEntries<ru.cyvezo.transport.virtualcard.VirtualCardExpDateStatus> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ru.cyvezo.transport.virtualcard.VirtualCardExpDateStatus> getEntries() {
        return $ENTRIES;
    }

    VirtualCardExpDateStatus(int status) {
        this.status = status;
    }

    public final int getStatus() {
        return this.status;
    }
}
