package ru.cyvezo.transport.virtualcard

/**
 * How the user shows a virtual card in the app: the [name] given to it and the index of its
 * [color] in the virtual card palette.
 */
data class VirtualCardVisualInfo(
    val name: String,
    val color: Int,
)
