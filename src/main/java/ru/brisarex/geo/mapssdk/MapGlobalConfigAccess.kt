@file:JvmName("MapGlobalConfigAccess")

package ru.brisarex.geo.mapssdk

/**
 * The process-wide map settings, kept by MapGlobalConfigKt (Java). This file's facade has its own
 * JVM name so it does not clash with that class.
 */
var mapGlobalConfig: MapViewConfig
    get() = MapGlobalConfigKt.getMapGlobalConfig()
    set(value) = MapGlobalConfigKt.setMapGlobalConfig(value)
