package ru.cyvezo.transport.api.models.info

/**
 * One region of the server's region list (regions/{language}): its [id], display [name] and the
 * [group] of regions that share settings (stored as "region-group"; the `batch` column of the
 * region cache).
 */
data class RegionItem(
    val id: Int,
    val name: String,
    val group: Int,
)
