/*
 * Hosts the map: a FrameLayout holding the map delegate made by its own DepsContainer, with a
 * watermark image laid over it. Construction creates the delegate and the map controller and
 * places the watermark according to the global logo configuration. Attaching to the window creates
 * the map while no cluster controller exists yet, reports readiness through initCallback, and then
 * resumes the map; detaching pauses and destroys it. clusterController builds the app-facing
 * MapClusterController on first use from the same container's controllers.
 */
package ru.pelraro.maps.sdk.views

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import map.clusters.MapClusterController

import app.maps.MapsUrlResolver

import ru.brisarex.geo.mapssdk.DepsContainer
import ru.brisarex.geo.mapssdk.IMapView
import ru.brisarex.geo.mapssdk.LogoConfig
import ru.brisarex.geo.mapssdk.mapGlobalConfig
import ru.pelraro.maps.sdk.R

import watermark.WatermarkParams

class MapView: FrameLayout, IMapView {
    /**
     * Invoked with this view when the completion passed to mapController.onCreate runs.
     */
    var initCallback: ((MapView) -> Unit)? = null

    var mapState: MapClusterController? = null

    private var attributeSet: AttributeSet? = null

    /**
     * Created before mapViewDelegate and mapController, which are built from it in declaration
     * order.
     */
    internal val depsContainer = DepsContainer()

    private val mapViewDelegate =
        depsContainer.getMapViewDelegate(context, attributeSet, MapsUrlResolver())

    val mapController = depsContainer.getMapController(mapViewDelegate)

    /**
     * Метод получения depsContainera
     *
     * @return DepsContainer
     */
    override fun depsContainer() = depsContainer

    init {
        // The delegate must stay child 0, because CompassView reads it with getChildAt(0).
        addView(mapViewDelegate as View)
        val watermarkParams = getWatermarkParams()
        // The watermark's size comes from dimension resources; its corner and margins come from
        // getWatermarkParams.
        val watermarkLayoutParams = android.widget.FrameLayout.LayoutParams(
            resources.getDimension(R.dimen.watermark_width).toInt(),
            resources.getDimension(R.dimen.watermark_height).toInt(),
            watermarkParams.gravity
        )
        watermarkLayoutParams.setMargins(
            watermarkParams.left,
            watermarkParams.top,
            watermarkParams.right,
            watermarkParams.bottom
        )
        val watermarkImageView = attributeSet?.let {
            WatermarkImageView(
                context,
                it
            )
        } ?: WatermarkImageView(context)

        addView(watermarkImageView, watermarkLayoutParams)


        this.attributeSet = null
    }

    private fun getWatermarkParams(): WatermarkParams {
        val logoConfig = mapGlobalConfig.startOptions.logoConfig
        // Each of the four logo alignments maps to a layout gravity; START and END let
        // right-to-left layouts mirror the side.
        val gravity = when (logoConfig.logoAlignment) {
            LogoConfig.Alignment.BottomRight -> Gravity.END or Gravity.BOTTOM
            LogoConfig.Alignment.BottomLeft -> Gravity.START or Gravity.BOTTOM
            LogoConfig.Alignment.TopRight -> Gravity.END or Gravity.TOP
            LogoConfig.Alignment.TopLeft -> Gravity.START or Gravity.TOP
        }
        val defaultOffset = resources.getDimension(R.dimen.view_margin).toInt()

        // Each margin is the default view margin plus the extra padding converted from dp to
        // pixels with the system density and truncated. With an 8 px default, horizontalDp 4 and
        // density 2.5, left and right each get 8 + 10 = 18 px. Horizontal padding goes to left and
        // right, vertical to top and bottom.
        return WatermarkParams(
            gravity,
            defaultOffset + logoConfig.logoAdditionalPaddings.horizontalDp.times(
                Resources.getSystem().displayMetrics.density).toInt(),
            defaultOffset + logoConfig.logoAdditionalPaddings.verticalDp.times(
                Resources.getSystem().displayMetrics.density).toInt(),
            defaultOffset + logoConfig.logoAdditionalPaddings.horizontalDp.times(
                Resources.getSystem().displayMetrics.density).toInt(),
            defaultOffset + logoConfig.logoAdditionalPaddings.verticalDp.times(
                Resources.getSystem().displayMetrics.density).toInt(),
        )
    }

    constructor(context: Context): super(context)

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        attributeSet = attrs
    }

    /**
     * The app's view of this map (mapState), made on first use from this view's controllers and
     * kept for the view's lifetime.
     */
    fun clusterController(): MapClusterController {
        return mapState ?: MapClusterController(
            mapController,
            depsContainer.getMyLocationBtnController(),
            depsContainer.getCompassController()
        ).also { mapState = it }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val cachedMapState = mapState

        // mapState stays null until clusterController is called, so onCreate and initCallback run
        // on every attach until then; once it exists, a reattach only resumes.
        if (cachedMapState == null) {
            mapController.onCreate {
                initCallback?.invoke(this@MapView)
            }
        }
        mapController.onResume()
    }

    override fun onDetachedFromWindow() {
        // Pause runs before destroy, and both run before the superclass call.
        mapController.onPause()
        mapController.onDestroy()
        super.onDetachedFromWindow()
    }

}
