package ru.cyvezo.transport.virtualcard

/**
 * A virtual CIPURSE card as the phone holds it: its server [id], the card [number] shown to the
 * user, its expiry date [expDate] (server format yyyyMMddHHmmss; empty or zero when unlimited),
 * the application id [aid] a validator selects, the identification file 3F00 ([file3F00]) and the
 * ticket image file 5F01 ([file5F01], one record per image block).
 */
data class VirtualCard(
    val id: String,
    val number: String,
    val expDate: String?,
    val aid: ByteArray,
    val file3F00: BinaryFile,
    val file5F01: LinearRecordFile?,
)
