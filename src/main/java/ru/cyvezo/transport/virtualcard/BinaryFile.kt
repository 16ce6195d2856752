/*
 * Wraps one raw byte array; as in any data class, equality compares the array reference, not its
 * bytes.
 */
package ru.cyvezo.transport.virtualcard

data class BinaryFile(
    val data: ByteArray,
)
