package ru.brisarex.geo.data

/**
 * Where a marker's image comes from: a bitmap, a drawable resource or a bundled preset.
 */
sealed class ImageSrcValue
