/*
 * Holds a color record: id, required default and updated strings, and optional artwork and
 * preview.
 */
package ru.cyvezo.transport.virtualcard

data class CardColor(
    val id : Int,
    val default: String,
    val artwork: String? = null,
    val preview: String? = null,
    val updated: String,
)
