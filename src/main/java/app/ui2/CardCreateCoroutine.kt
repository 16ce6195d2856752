/*
 * Prepares the card fragment for an operation, then branches on whether the created operation has
 * a URL. With a URL it shows a payment web screen with NFC off and a payment toolbar title;
 * otherwise it passes a finishing continuation to DimensionUtils.launch with the fragment's
 * lifecycle scope.
 */
package app.ui2

import androidx.lifecycle.lifecycleScope
import app.host.session.DimensionUtils
import app.ui.PayWebFragment
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

class CardCreateCoroutine(
    private val fragment: TransportCardFragment,
) {

    fun run() {
        TransportCardFragment.prepareForOperation(fragment)
        try {
            // A null createdOperation and a null url both go to the else branch.
            if (fragment.getCardInfoModel().createdOperation?.url != null) {
                fragment.showMessageCode(fragment.mode)
                fragment.webFragment = PayWebFragment()
                fragment.childFragmentManager.beginTransaction().apply {
                    setCustomAnimations(R.anim.fragment_transition_slide_in_left, R.anim.fragment_transition_without_anim)
                    replace(R.id.content, fragment.webFragment!!, "pay_fragment")
                    commit()
                    // NFC is switched off while the payment page is showing.
                    fragment.setNfcState(false)
                    val activity = fragment.activity as NewMainActivity
                    NewMainActivity.updateToolbar(
                        8,
                        fragment.getString(R.string.appBarTitlePay),
                        null,
                        activity,
                        false
                    )
                }
            } else {
                // The continuation receives the fragment, so finishing runs against this same
                // screen inside its lifecycle scope.
                DimensionUtils.launch(
                    fragment.lifecycleScope,
                    null,
                    null,
                    OperationFinishContinuation(fragment, null),
                    3
                )
            }
        } catch (e: Exception) {
            // Any failure only hides the loading indicator; there is no retry and no navigation.
            fragment.hideLoading()
        }
    }
}
