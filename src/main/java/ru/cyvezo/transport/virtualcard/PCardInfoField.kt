package ru.cyvezo.transport.virtualcard

/**
 * One field of a card holder's personal details (PCardInfoHelper keeps the region's field list as
 * JSON): its [label] (a key such as "name_first", "name_middle", "name_last" or "photo"), the
 * [name] shown above it, and the card holder's [value].
 */
data class PCardInfoField(
    val label: String,
    val name: String? = null,
    val value: String? = null,
)
