package ru.cyvezo.transport.api.models.map

/**
 * Payload of a map list response: the maps of the region ([mapsList]).
 */
data class MapsListResponseData(
    val mapsList: List<MapListItem>,
)
