package ru.brisarex.geo.data

/**
 * Markers the map page groups into clusters within radius (px); null colours keep the page's
 * defaults.
 */
data class Cluster(
    val id: String,
    val markers: List<MarkerEntity>,
    val radius: Int,
    val textColor: String? = null,
    val backgroundColor: String? = null
)
