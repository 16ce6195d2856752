/*
 * Shows a compass made of two rotating images tied to a MapView that a layout attribute names. The
 * constructor inflates the layout, reads the map id and the dark-mode flag, and throws when the id
 * is missing. On attach the view finds that MapView in the root view, takes the compass controller
 * from its dependency container and initializes it with this view and the map's first child as the
 * map delegate. The controller then drives the arrow and background through the
 * CompassViewDelegate methods; on detach it is released and dropped.
 */
package ru.pelraro.maps.sdk.views

import ru.brisarex.geo.mapssdk.compassController

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import map.model.MissingMapIdException

import ru.brisarex.geo.mapssdk.compass.CompassController
import ru.brisarex.geo.mapssdk.compass.CompassViewDelegate
import ru.brisarex.geo.mapssdk.compass.CompassViewState
import ru.brisarex.geo.mapssdk.compass.PhysicalRotationView
import ru.brisarex.geo.mapssdk.map.MapViewDelegate
import ru.pelraro.maps.sdk.R

class CompassView : FrameLayout, CompassViewDelegate {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)  {
        View.inflate(context, R.layout.compass_view, this)
        // The typed array is recycled before the id check, so the MissingMapIdException path does
        // not leave it unrecycled.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CompassView, 0, 0)
        mapViewId = typedArray.getResourceId(R.styleable.CompassView_mapView, 0)
        // When the attribute is absent the flag defaults to true, which selects the regular images
        // even in night mode.
        darkModeEnabled = typedArray.getBoolean(R.styleable.CompassView_isDarkModeEnabled, true)
        typedArray.recycle()
        if (mapViewId == 0) throw MissingMapIdException("CompassView")

        arrowView = findViewById(R.id.arrow)
        backgroundView = findViewById(R.id.background)
    }

    private val darkModeEnabled: Boolean
    private val mapViewId: Int
    private val arrowView: PhysicalRotationView
    private val backgroundView: PhysicalRotationView
    private var backgroundRotation: Float? = null
    private var compassController: CompassController? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        rootView
            .findViewById<MapView>(mapViewId)
            .also { compassController = it.depsContainer.compassController }
            .let { it.getChildAt(0) as MapViewDelegate }
            .also { compassController?.initialize(this, it) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        compassController?.release()
        compassController = null
    }

    override fun rotateArrow(angle: Float) {
        arrowView.rotationUpdate(angle, animated = true)
    }
    /**
     * Does nothing until rotateBackground has been called at least once.
     */
    override fun rotateArrowToBackground() {
        backgroundRotation?.let { rotateArrow(it) }
    }
    override fun rotateBackground(angle: Float) {
        backgroundRotation = angle
        backgroundView.rotationUpdate(angle, animated = true)
    }

    override fun setState(state: CompassViewState) {
        // Night mode is read from the current configuration on each call, so a later theme change
        // shows only at the next setState.
        val nightMode = resources.configuration.uiMode and
            Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        // The "_default" images with a transparent oval background are used only when the
        // dark-mode flag is off and the system is in night mode; every other combination uses the
        // regular images.
        if (!darkModeEnabled && nightMode) {
            if (state == CompassViewState.Blue) {
                arrowView.setImageResource(R.drawable.ic_comp_arrow_blue_default)
                backgroundView.setImageResource(R.drawable.ic_compass_background_blue_default)
            } else {
                arrowView.setImageResource(R.drawable.ic_comp_arrow_black_default)
                backgroundView.setImageResource(R.drawable.ic_compass_background_black_default)
            }
            backgroundView.setBackgroundResource(R.drawable.ic_transparent_oval_default)
        } else {
            if (state == CompassViewState.Blue) {
                arrowView.setImageResource(R.drawable.ic_comp_arrow_blue)
                backgroundView.setImageResource(R.drawable.ic_compass_background_blue)
            } else {
                arrowView.setImageResource(R.drawable.ic_comp_arrow_black)
                backgroundView.setImageResource(R.drawable.ic_compass_background_black)
            }
        }
    }
}
