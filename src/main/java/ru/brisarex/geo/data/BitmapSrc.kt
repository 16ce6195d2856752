package ru.brisarex.geo.data

import android.graphics.Bitmap

data class BitmapSrc(val bitmap: Bitmap) : ImageSrcValue()
