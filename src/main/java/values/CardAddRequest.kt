package values

import androidx.annotation.DrawableRes

/**
 * A pair of images for one state of a map control: defaultRes for a dark theme when the control
 * does not follow dark mode, altRes otherwise.
 */
data class CardAddRequest(
    @DrawableRes val defaultRes: Int,
    @DrawableRes val altRes: Int
)
