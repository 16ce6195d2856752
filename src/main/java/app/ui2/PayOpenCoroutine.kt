/*
 * Opens the payment step of a transport card screen. After reloading the card data, it reads the
 * current operation. If that operation is a card issue with a payment URL, a
 * VirtualCardPayFragment replaces the content and the pay title is set on whichever activity hosts
 * the screen. Without a URL, it launches a coroutine that reloads the data again and goes back to
 * card selection.
 */
package app.ui2

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.FastPayActivity
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.api.models.card.CardIssueOperation
import app.ui.VirtualCardPayFragment
import app.ui2.TransportCardFragment2 as PayFragment

internal suspend fun payOpenCoroutine(fragment: PayFragment) {
    fragment.reloadCardData()
    try {
        // The cast allows null, so a missing operation takes the no-URL branch. A non-null
        // operation of another type throws and is caught below.
        val cardIssue: CardIssueOperation? = fragment.viewModelProvider.value.operationLive.value as CardIssueOperation?
        if (cardIssue?.url != null) {
            fragment.showMessageCode(fragment.screenType)
            var payFragment = VirtualCardPayFragment()
            fragment.watchedFragment = payFragment
            val fragmentManager = fragment.getChildFragmentManager()
            var transaction = fragmentManager.beginTransaction()
            transaction.setCustomAnimations(R.anim.fragment_transition_slide_in_left, R.anim.fragment_transition_without_anim)
            transaction.replace(R.id.content, payFragment, "pay_fragment")
            transaction.commit()
            fragment.setLoadingState(false)
            // App.fastPayMode picks the host activity, and each cast expects that activity type.
            if(App.fastPayMode) {
                (fragment.activity as FastPayActivity).setToolbarTitle(fragment.getString(R.string.appBarTitlePay), null, false)
            } else {
                NewMainActivity.updateToolbar(8, fragment.getString(R.string.appBarTitlePay), null, fragment.activity as NewMainActivity, false)
            }
        } else {
            // No payment link yet: go back to the card selection
            fragment.lifecycleScope.launch {
                fragment.reloadCardData()
                if(App.fastPayMode) {
                    (fragment.requireActivity() as FastPayActivity).showCardSelection(false)
                } else {
                    NewMainActivity.selectNavigationItem(15, null, null, fragment.requireActivity() as NewMainActivity, false)
                }
            }
        }
    } catch (e: Exception) {
        // Any failure in this method, including the cast, ends with a refresh of the card data.
        fragment.refreshCardData()
    }
}
