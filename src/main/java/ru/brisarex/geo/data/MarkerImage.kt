package ru.brisarex.geo.data

/**
 * Marker images bundled with the SDK (R.drawable.ic_mail_electric_*).
 */
enum class MarkerImage {
    Info,
    Person,
    Photo,
    Pin,
    Star,
    Target,
    Warning
}
