package ru.cyvezo.transport.virtualcard

import java.security.SecureRandom

class VirtualCipurseCryptoWorkerImpl : VirtualCipurseCryptoWorker {
    private val random = SecureRandom()

    override fun getRandom(length: Int): ByteArray = ByteArray(length).also { random.nextBytes(it) }
}
