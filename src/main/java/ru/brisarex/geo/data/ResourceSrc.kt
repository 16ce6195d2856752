package ru.brisarex.geo.data

import androidx.annotation.DrawableRes

data class ResourceSrc(@DrawableRes val resId: Int) : ImageSrcValue()
