package ru.cyvezo.transport.virtualcard

/** Answers the command APDUs of a validator with the selected virtual card. */
interface VirtualCipurseAPDUWorker {
    /** The response APDU (data followed by the status word) to one command APDU. */
    fun processAPDU(apdu: ByteArray): ByteArray
}
