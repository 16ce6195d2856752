/*
 * Reloads the card data, then returns to card selection: through the fast-pay activity in fast-pay
 * mode, otherwise through the main activity's navigation.
 */
package app.ui2

import ru.cyvezo.transport.App
import app.ui2.TransportCardFragment2 as PayFragment
import ru.cyvezo.transport.activity.FastPayActivity
import ru.cyvezo.transport.activity.NewMainActivity

private suspend fun fastPayOpenCoroutine(fragment: PayFragment) {
    fragment.reloadCardData()
    if(App.fastPayMode)
        (fragment.requireActivity() as FastPayActivity).showCardSelection(false)
    else
        NewMainActivity.selectNavigationItem(15, null, null, fragment.requireActivity() as NewMainActivity, false)
}
