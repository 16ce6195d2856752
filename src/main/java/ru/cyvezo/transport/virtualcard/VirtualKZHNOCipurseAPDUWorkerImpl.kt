package ru.cyvezo.transport.virtualcard

/**
 * The APDU worker of the regional card emulation service (KZHNOHCEService, which builds its own
 * workers instead of taking them from the graph). The region's validators speak the same ISO 7816-4
 * command set to the CIPURSE application as the others, so the commands are answered by
 * [VirtualCipurseAPDUWorkerImpl] with the card [cardWorker] selects.
 */
class VirtualKZHNOCipurseAPDUWorkerImpl(
    cardWorker: VirtualCipurseCardWorker,
    cryptoWorker: VirtualCipurseCryptoWorker
) : VirtualCipurseAPDUWorker by VirtualCipurseAPDUWorkerImpl(cardWorker, cryptoWorker)
