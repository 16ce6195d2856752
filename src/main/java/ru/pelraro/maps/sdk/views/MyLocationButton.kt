package ru.pelraro.maps.sdk.views

import ru.brisarex.geo.mapssdk.myLocationBtnController

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageButton
import map.model.MissingMapIdException
import ru.brisarex.geo.mapssdk.currentlocation.MyLocationBtnController
import ru.brisarex.geo.mapssdk.currentlocation.MyLocationBtnDelegate
import ru.brisarex.geo.mapssdk.map.MapViewDelegate
import ru.pelraro.maps.sdk.R
import values.CardAddRequest

class MyLocationButton @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    AppCompatImageButton(context, attrs), MyLocationBtnDelegate {
    private val mapViewId: Int
    private val darkModeEnabled: Boolean
    var locationController: MyLocationBtnController? = null

    private var inProgress = false

    var activeImageRes = CardAddRequest(R.drawable.ic_my_position_blue_default, R.drawable.ic_my_position_blue)
    var notActiveImageRes = CardAddRequest(R.drawable.ic_my_position_gray_default, R.drawable.ic_my_position_gray)
    var freeImageRes = CardAddRequest(R.drawable.ic_my_position_black_default, R.drawable.ic_my_position_black)

    private fun selectImageRes(@DrawableRes defaultRes: Int, @DrawableRes altRes: Int): Int {
        return if (darkModeEnabled || (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES) {
            altRes
        } else {
            defaultRes
        }
    }

    override fun setActive() {
        setImageResource(selectImageRes(activeImageRes.defaultRes, activeImageRes.altRes))
    }

    override fun setFree() {
        setImageResource(selectImageRes(freeImageRes.defaultRes, freeImageRes.altRes))
    }

    override fun setInProgress(inProgress: Boolean) {
        if (inProgress) setImageResource(selectImageRes(freeImageRes.defaultRes, freeImageRes.altRes))
        this.inProgress = inProgress
    }

    override fun setNotActive() {
        setImageResource(selectImageRes(notActiveImageRes.defaultRes, notActiveImageRes.altRes))
    }

    override fun isInProgress(): Boolean {
        return inProgress
    }

    init {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.CurrentLocationView, DEFAULT_STATE, DEFAULT_STATE)
        mapViewId = a.getResourceId(R.styleable.CurrentLocationView_mapView, DEFAULT_STATE)
        darkModeEnabled = a.getBoolean(R.styleable.CurrentLocationView_isDarkModeEnabled, true)
        a.recycle()

        if (mapViewId == 0) {
            throw MissingMapIdException("CurrentLocationView")
        }

        setNotActive()
        setBackgroundResource(selectImageRes(R.drawable.ic_transparent_oval_default, R.drawable.ic_transparent_oval))
        scaleType = ImageView.ScaleType.CENTER

        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        elevation = resources.getDimension(R.dimen.view_elevation)

        this.layoutParams = layoutParams

        setOnClickListener {
            locationController?.onMyLocationButtonClicked()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val mapView = rootView.findViewById<ViewGroup>(mapViewId)
        val mapDelegate = mapView.getChildAt(0) as MapViewDelegate

        locationController = (mapView as MapView).depsContainer.myLocationBtnController
        locationController?.initialize(this, mapDelegate)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        locationController?.release()
        locationController = null
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
                resources.getDimensionPixelSize(R.dimen.button_width),
                resources.getDimensionPixelSize(R.dimen.button_height)
        )
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
