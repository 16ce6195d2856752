package app.common2

/** One BER-TLV element as read from card data: its tag bytes, its length bytes and its value. */
class TlvEntry(val tag: ByteArray, val length: ByteArray, val value: ByteArray)
