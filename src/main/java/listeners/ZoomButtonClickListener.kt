package listeners

import android.view.View
import ru.pelraro.maps.sdk.views.ZoomView

/**
 * The zoom view's buttons: kind 0 zooms in, any other kind zooms out.
 */
class ZoomButtonClickListener(private val zoomView: ZoomView, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 0) {
            zoomView.zoomController?.onPlusButton()
        } else {
            zoomView.zoomController?.onMinusButton()
        }
    }
}
