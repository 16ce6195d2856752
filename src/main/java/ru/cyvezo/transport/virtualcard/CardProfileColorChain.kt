/*
 * Pairs a profile id with a color id as two plain integers.
 */
package ru.cyvezo.transport.virtualcard

data class CardProfileColorChain(
    val profile: Int,
    val color: Int,
)
