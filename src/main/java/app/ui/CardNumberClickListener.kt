/*
 * Routes a click by the action code given at construction: 0 asks the hosting activity for camera
 * permission, and any other code sends the done editor action to the fragment's card number field.
 */
package app.ui

import android.view.View
import ru.cyvezo.transport.activity.NewMainActivity

class CardNumberClickListener(
    private val fragment: CardNumberFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                (fragment.activity as NewMainActivity).requestCameraPermission(0)
            }
            1 -> {
                // 6 is the "done" editor action
                fragment.cardNumberEditText.apply {
                    onEditorAction(6)
                }
            }
            else -> {
                fragment.cardNumberEditText.apply {
                    onEditorAction(6)
                }
            }
        }
    }
}
