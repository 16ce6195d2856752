package ru.pelraro.maps.sdk.views

import ru.brisarex.geo.mapssdk.zoomController

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageButton
import map.model.MissingMapIdException
import listeners.ZoomButtonClickListener
import ru.brisarex.geo.mapssdk.map.MapViewDelegate
import ru.brisarex.geo.mapssdk.zoom.ZoomController
import ru.brisarex.geo.mapssdk.zoom.ZoomViewDelegate
import ru.pelraro.maps.sdk.R

class ZoomView @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs), ZoomViewDelegate {
    private val mapViewId: Int

    private val darkModeEnabled: Boolean
    var zoomController: ZoomController? = null
    var minusButton: View? = null
    var plusButton: View? = null

    override fun disableMinus(disabled: Boolean) {
        minusButton?.isEnabled = !disabled
    }

    override fun disablePlus(disabled: Boolean) {
        plusButton?.isEnabled = !disabled
    }

    init {
        inflate(context, R.layout.zoom_view, this)
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.ZoomView, DEFAULT_FLAGS, DEFAULT_FLAGS)
        mapViewId = a.getResourceId(R.styleable.ZoomView_mapView, DEFAULT_FLAGS)
        darkModeEnabled = a.getBoolean(R.styleable.ZoomView_isDarkModeEnabled, true)
        a.recycle()
        if (mapViewId == DEFAULT_FLAGS) {
            throw MissingMapIdException("ZoomView")
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val mapView = rootView.findViewById<ViewGroup>(mapViewId)
        val zoomController = (mapView as MapView).depsContainer.zoomController
        this.zoomController = zoomController
        zoomController?.initialize(this, mapView.getChildAt(0) as MapViewDelegate)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        zoomController?.release()
        zoomController = null
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        plusButton = findViewById<View>(R.id.plus)
            .also { zoomUpButton ->
            zoomUpButton.setOnClickListener(ZoomButtonClickListener(this, 0))
            if (!darkModeEnabled && (zoomUpButton.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                zoomUpButton.setBackgroundResource(R.drawable.ic_background_plus_default)
                (zoomUpButton as AppCompatImageButton).setImageResource(R.drawable.ic_plus_selector_default)
            }
        }

        minusButton = findViewById<View>(R.id.minus)
            .also { zoomDownButton ->
            zoomDownButton.setOnClickListener(ZoomButtonClickListener(this, 1))
            if (!darkModeEnabled && (zoomDownButton.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                zoomDownButton.setBackgroundResource(R.drawable.ic_background_minus_default)
                (zoomDownButton as AppCompatImageButton).setImageResource(R.drawable.ic_minus_selector_default)
            }

        }
    }

    companion object {

        const val DEFAULT_FLAGS = 0
    }
}
