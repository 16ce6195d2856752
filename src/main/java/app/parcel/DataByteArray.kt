/*
 * Wraps a byte array so it can pass through an Android Parcel and be compared by content.
 * writeToParcel stores the array and CREATOR rebuilds a new instance from it, so the two must keep
 * the same order and format.
 */
package app.parcel

import android.os.Parcel
import android.os.Parcelable

class DataByteArray(
    val value: ByteArray
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Kotlin arrays compare by identity, so equals and hashCode both go by content; keep the two
     * in step so equal instances hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }
        other as DataByteArray
        if (!value.contentEquals(other.value)) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return value.contentHashCode()
    }

    /**
     * Each byte becomes two uppercase hex digits joined by colons, e.g. bytes 1 and -85 give "(0x)
     * 01:AB".
     */
    override fun toString(): String {
        return "(0x) ${value.joinToString(separator = ":"){
            "%02X".format(it)
        }}"
    }

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        dest.writeByteArray(value)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DataByteArray> {
            override fun createFromParcel(parcel: Parcel): DataByteArray {
                return DataByteArray(parcel.createByteArray()!!)
            }

            override fun newArray(size: Int) = arrayOfNulls<DataByteArray>(size)
        }
    }

}
