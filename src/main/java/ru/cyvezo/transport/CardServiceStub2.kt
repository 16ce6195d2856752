package ru.cyvezo.transport

/**
 * The binder CardService returns to partner apps: the "ru.cyvezo.transport.ICardService"
 * transactions of [CardServiceStub], run against the bound [service].
 */
internal class CardServiceStub2(val service: CardService) : CardServiceStub() {
    init {
        attachInterface(this, DESCRIPTOR)
    }

    companion object {
        const val DESCRIPTOR = "ru.cyvezo.transport.ICardService"
    }
}
