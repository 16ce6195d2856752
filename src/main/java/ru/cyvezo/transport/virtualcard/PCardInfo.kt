/*
 * Holds an optional data string and an optional updated string, both null by default.
 */
package ru.cyvezo.transport.virtualcard

data class PCardInfo(
    val data: String? = null,
    val updated: String? = null,
)
