/*
 * Holds an ordered list of byte-array records; list equality compares each array by reference.
 */
package ru.cyvezo.transport.virtualcard

data class LinearRecordFile(
    val records: List<ByteArray>
)
