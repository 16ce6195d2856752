package ru.cyvezo.transport.api.models.card

/** A sector of the region's transport cards, as the server's feature flags list it. */
data class CardSectorItem(val sector: Int, val name: String?)
