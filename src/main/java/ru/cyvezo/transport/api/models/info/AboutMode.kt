package ru.cyvezo.transport.api.models.info

/**
 * Values of the {mode} path segment of {region}/about/{mode}/...: [MODE_UPDATED] asks only for the
 * time the company page last changed, [MODE_TEXT] for the page text.
 */
object AboutMode {
    const val MODE_UPDATED = "updated"
    const val MODE_TEXT = "text"
}
