package ru.cyvezo.transport.virtualcard

/** The cryptography the virtual card answers validators with. */
interface VirtualCipurseCryptoWorker {
    /** length random bytes from a secure source (GET CHALLENGE). */
    fun getRandom(length: Int): ByteArray
}
