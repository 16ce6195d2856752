package ru.cyvezo.transport.virtualcard;

import androidx.transition.i0_2;

import enums.EnumEntryList;

/**
 * Declaration order differs from status order, so ordinal() and getStatus() disagree. For example,
 * LIMITED has ordinal 3 but status -1.
 */
public enum VirtualCardExpDateStatus {
    EXPIRED(-2),
    NO_LIMIT(0),
    AVAILABLE(1),
    LIMITED(-1);

    private final int status;

    private static final EnumEntryList<ru.cyvezo.transport.virtualcard.VirtualCardExpDateStatus> $ENTRIES = i0_2.n(values());

    public static EnumEntryList<ru.cyvezo.transport.virtualcard.VirtualCardExpDateStatus> getEntries() {
        return $ENTRIES;
    }

    VirtualCardExpDateStatus(int status) {
        this.status = status;
    }

    public final int getStatus() {
        return this.status;
    }
}
