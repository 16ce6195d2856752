package ru.brisarex.geo.mapssdk.eventbus

/**
 * A subscriber of an EventBus.
 */
typealias OnEvent<T> = (T) -> Unit
