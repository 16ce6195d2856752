package app.ui2

import app.ui.NfcCardFragment as AttachCardFragment
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity
import android.util.Log

/**
 * Exceptions from the transaction, the operationItem check or the activity cast are caught below
 * and logged, so the screen can stay partly set up.
 */
internal suspend fun TransportCardFragment.attachCardCoroutine() {
    showMessageCode(mode)
    try {
        attachCardFragment = AttachCardFragment()
        childFragmentManager.beginTransaction().apply {
            setCustomAnimations(R.anim.fragment_transition_slide_in_left, R.anim.fragment_transition_without_anim)
            replace(androidx.biometric.R.id.content, attachCardFragment!!, "attach_card_fragment")
            commit()
        }
        setNfcState(false)
        // Type 0 gets the add title; every other type gets the change title.
        val title = if (cardInfoModel.operation!!.type == 0) {
            getString(R.string.appBarTitleOperationAdd)
        } else {
            getString(R.string.appBarTitleOperationChange)
        }
        (activity as NewMainActivity).updateToolbar(title, null, false)
    } catch (e: Exception) {
        Log.e("TransportCardFragment", "attachCardCoroutine failed", e)
    }
}
