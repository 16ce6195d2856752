package ru.brisarex.geo.mapssdk.compass

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image that turns to a given angle (degrees), the short way round when animated.
 */
class PhysicalRotationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    fun rotationUpdate(angle: Float, animated: Boolean) {
        animate().cancel()
        if (!animated) {
            rotation = angle
            return
        }
        // Start from the current angle brought into (-180, 180] of the target, so a turn from 350
        // to 10 goes through 0 rather than back round.
        var from = rotation
        while (angle - from > 180f) from += 360f
        while (angle - from < -180f) from -= 360f
        rotation = from
        animate().rotation(angle).setDuration(ANIMATION_MS).start()
    }

    companion object {
        private const val ANIMATION_MS = 200L
    }
}
