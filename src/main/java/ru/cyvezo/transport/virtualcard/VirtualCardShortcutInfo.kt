package ru.cyvezo.transport.virtualcard

/**
 * A launcher shortcut of a virtual card (VirtualCardShortcutHelper, kept as JSON in the settings):
 * the card id [vid] (the shortcut id and the "shortcut" extra of its intent), the card [number]
 * (the short label), the palette index [color] the user chose and the [name] the user gave it (the
 * long label, the grouped number when empty), and the design colour [cardColor] of the card's
 * profile (hex, with or without '#'), which the icon prefers when present.
 */
data class VirtualCardShortcutInfo(
    val vid: String,
    val number: String,
    val color: Int,
    val name: String?,
    val cardColor: String?,
)
