/*
 * Holds one marker's id, bitmap, width, height and image alignment as an immutable value.
 */
package ru.brisarex.geo.mapssdk.map.webview.js

import android.graphics.Bitmap

import ru.brisarex.geo.data.ImageAlignment

internal data class MapMarker(
    val id: String,
    val width: Int,
    val height: Int,
    val alignment: ImageAlignment,
    val image: Bitmap,
)
