/*
 * Holds an immutable pair of a uuid string and an rssi integer, with value equality, hashing and a
 * readable text form, so instances can act as map keys or set members.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class BLEUnit {

    public final String uuid;

    public final int rssi;

    public BLEUnit(String str, int i) {
        this.uuid = str;
        this.rssi = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BLEUnit)) {
            return false;
        }
        BLEUnit bLEUnit = (BLEUnit) obj;
        return Intrinsics.areEqual(this.uuid, bLEUnit.uuid) && this.rssi == bLEUnit.rssi;
    }

    /**
     * Combines the fields as uuid hash times 31 plus rssi; uuid must be non-null here because its
     * hashCode is called directly.
     */
    @Override
    public final int hashCode() {
        return (this.uuid.hashCode() * 31) + this.rssi;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("BLEUnit(uuid=");
        sb.append(this.uuid);
        sb.append(", rssi=");
        return sb.append(this.rssi).append(')').toString();
    }
}
