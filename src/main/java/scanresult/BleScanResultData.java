/*
 * Immutable value object for one scan result's signal and advertising data, able to cross
 * component boundaries as an Android Parcelable. Only rssi and timestampNanos are always present;
 * every other field is nullable and is serialized behind a presence flag. equals, hashCode and
 * toString cover all eleven fields, so two results are equal only when every field matches.
 * writeToParcel produces parcels and CREATOR reads them back, so both must follow the same field
 * order.
 */
package scanresult;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import phy.SecondaryPhy;

public final class BleScanResultData implements Parcelable {

    /**
     * Android uses this to rebuild instances from a Parcel, and it must read fields in exactly the
     * order writeToParcel writes them.
     */
    public static final Parcelable.Creator<BleScanResultData> CREATOR = new ScanParcelCreator(1);
    public final ScanRecordData scanRecord;
    public final SecondaryPhy secondaryPhy;
    public final PrimaryPhy primaryPhy;
    public final Boolean isLegacy;
    public final long timestampNanos;
    public final Integer periodicAdvertisingInterval;
    public final Integer advertisingSid;
    public final int rssi;
    public final Integer txPower;
    public final Boolean isConnectable;
    public final DataStatus dataStatus;

    public BleScanResultData(
        int rssi,
        long timestampNanos,
        ScanRecordData scanRecord,
        Integer advertisingSid,
        PrimaryPhy primaryPhy,
        SecondaryPhy secondaryPhy,
        Integer txPower,
        Integer periodicAdvertisingInterval,
        Boolean isLegacy,
        Boolean isConnectable,
        DataStatus dataStatus) {
        this.rssi = rssi;
        this.timestampNanos = timestampNanos;
        this.scanRecord = scanRecord;
        this.advertisingSid = advertisingSid;
        this.primaryPhy = primaryPhy;
        this.secondaryPhy = secondaryPhy;
        this.txPower = txPower;
        this.periodicAdvertisingInterval = periodicAdvertisingInterval;
        this.isLegacy = isLegacy;
        this.isConnectable = isConnectable;
        this.dataStatus = dataStatus;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof BleScanResultData)) return false;
        BleScanResultData otherData = (BleScanResultData) other;
        // Enum fields compare by identity, while boxed and object fields go through
        // Intrinsics.areEqual, which treats two nulls as equal.
        return this.rssi == otherData.rssi &&
            this.timestampNanos == otherData.timestampNanos &&
            Intrinsics.areEqual(this.scanRecord, otherData.scanRecord) &&
            Intrinsics.areEqual(this.advertisingSid, otherData.advertisingSid) &&
            this.primaryPhy == otherData.primaryPhy &&
            this.secondaryPhy == otherData.secondaryPhy &&
            Intrinsics.areEqual(this.txPower, otherData.txPower) &&
            Intrinsics.areEqual(this.periodicAdvertisingInterval, otherData.periodicAdvertisingInterval) &&
            Intrinsics.areEqual(this.isLegacy, otherData.isLegacy) &&
            Intrinsics.areEqual(this.isConnectable, otherData.isConnectable) &&
            this.dataStatus == otherData.dataStatus;
    }

    @Override
    public int hashCode() {
        int hash = this.rssi;
        // Folds the 64-bit timestamp into an int as Long.hashCode does: for 0x1_0000_0002, the
        // high word 1 XOR the low word 2 gives 3.
        hash = 31 * hash + (int) (this.timestampNanos ^ (this.timestampNanos >>> 32));
        // Null fields contribute 0, so equal objects with nulls in the same places hash alike.
        hash = 31 * hash + (this.scanRecord == null ? 0 : this.scanRecord.hashCode());
        hash = 31 * hash + (this.advertisingSid == null ? 0 : this.advertisingSid.hashCode());
        hash = 31 * hash + (this.primaryPhy == null ? 0 : this.primaryPhy.hashCode());
        hash = 31 * hash + (this.secondaryPhy == null ? 0 : this.secondaryPhy.hashCode());
        hash = 31 * hash + (this.txPower == null ? 0 : this.txPower.hashCode());
        hash = 31 * hash + (this.periodicAdvertisingInterval == null ? 0 : this.periodicAdvertisingInterval.hashCode());
        hash = 31 * hash + (this.isLegacy == null ? 0 : this.isLegacy.hashCode());
        hash = 31 * hash + (this.isConnectable == null ? 0 : this.isConnectable.hashCode());
        return 31 * hash + (this.dataStatus != null ? this.dataStatus.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Prints every field in constructor order, with absent values shown as null.
        return "BleScanResultData(rssi=" + this.rssi +
            ", timestampNanos=" + this.timestampNanos +
            ", scanRecord=" + this.scanRecord +
            ", advertisingSid=" + this.advertisingSid +
            ", primaryPhy=" + this.primaryPhy +
            ", secondaryPhy=" + this.secondaryPhy +
            ", txPower=" + this.txPower +
            ", periodicAdvertisingInterval=" + this.periodicAdvertisingInterval +
            ", isLegacy=" + this.isLegacy +
            ", isConnectable=" + this.isConnectable +
            ", dataStatus=" + this.dataStatus + ")";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fixed-size fields go first with no flag: rssi as an int, then timestampNanos as a
        // long.
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeInt(this.rssi);
        dest.writeLong(this.timestampNanos);
        // Each nullable value is preceded by a 0/1 presence marker
        if (this.scanRecord == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            // The nested record writes itself into the same parcel right after its marker.
            this.scanRecord.writeToParcel(dest, flags);
        }
        if (this.advertisingSid == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            // The Integer is unboxed to a plain int here; the null branch above keeps a null from
            // reaching the unboxing.
            dest.writeInt(this.advertisingSid);
        }
        if (this.primaryPhy == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            // Enums go in as their constant names, so renaming a constant changes the written
            // form.
            dest.writeString(this.primaryPhy.name());
        }
        if (this.secondaryPhy == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeString(this.secondaryPhy.name());
        }
        if (this.txPower == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            // Example: a txPower of -59 writes 1 then -59, while a null txPower writes only 0, so
            // the reader must branch on the marker before reading a value.
            dest.writeInt(this.txPower);
        }
        if (this.periodicAdvertisingInterval == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeInt(this.periodicAdvertisingInterval);
        }
        if (this.isLegacy == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            // A present Boolean takes two ints, marker 1 then 1 for true or 0 for false; a null
            // one takes a single 0.
            dest.writeInt(this.isLegacy ? 1 : 0);
        }
        if (this.isConnectable == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeInt(this.isConnectable ? 1 : 0);
        }
        if (this.dataStatus == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            // dataStatus is the last field written, so the reader must consume it last.
            dest.writeString(this.dataStatus.name());
        }
    }
}
