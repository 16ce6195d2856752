package app.ui

import ru.cyvezo.transport.api.models.map.MapFeature
import ru.cyvezo.transport.api.models.map.MapGroup
import ru.cyvezo.transport.api.models.map.MapItem
import ru.cyvezo.transport.api.models.map.MapTag
import ru.cyvezo.transport.fragment.MapFragmentViewModel

// Getter-style access to the map models and the map screen, as the map observers and handlers
// (written against the Java forms) call them.

fun MapItem.getTags(): List<MapTag> = tags

fun MapItem.getFeatures(): List<MapFeature> = features

fun MapItem.getGroups(): List<MapGroup> = groups

fun MapTag.getName(): String = name

fun MapTag.getLat(): Double = lat

fun MapTag.getLng(): Double = lng

fun MapFeature.getId(): Int = id

fun MapFeature.getGroup(): Int = group

fun MapFeature.getName(): String = name

fun MapFeature.getFilter(): Boolean = filter

fun MapGroup.getId(): Int = id

fun MapGroup.getName(): String = name

fun MapFragment2.getMapViewModel(): MapFragmentViewModel = mapViewModel
