package ru.cyvezo.transport.api.models.map

/**
 * One map (city) of the server's map list ({region}/map/list/...): its [id], [name] and the time
 * it last changed, [updated], in the server's DateFormats.serverFull pattern.
 */
data class MapListItem(
    val id: Int,
    val name: String,
    val updated: String,
)
