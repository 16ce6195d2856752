/*
 * Routes one kind of LiveData value from a purchase screen to whichever host handles it. The value
 * and the host depend on eventType and on App.isOnline: online results go to the hosting
 * FastPayActivity, and offline results go to the parent TransportCardFragment. Each instance
 * handles a single eventType, so one observer is registered per stream.
 */
package app.ui

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.card.error.ViewModelException
import app.ui2.ShowPaySuspend
import app.ui2.TransportCardFragment
import ru.cyvezo.transport.App
import ru.cyvezo.transport.activity.FastPayActivity
import ru.cyvezo.transport.api.models.card.CardCreatedOperation

internal class CardEventObserver(private val owner: PurchaseFragment, private val eventType: Int) : Observer<Any?> {
    public override fun onChanged(o: Any?) {
        when (eventType) {
            // A Boolean value; a null or non-Boolean value makes the cast throw. Online, true only
            // clears the activity's load state and false reloads its data. Offline, true refreshes
            // the parent card fragment and false just hides its loading view.
            0 -> {
                val hidePayWaitingScreen: Boolean = o as Boolean
                if (App.isOnline) {
                    if (hidePayWaitingScreen) (owner.activity as FastPayActivity).setLoadState(false)
                    else (owner.activity as FastPayActivity).reloadData()
                }
                else if (hidePayWaitingScreen)
                    TransportCardFragment.refreshCard(owner.requireParentFragment() as TransportCardFragment)
                else (owner.requireParentFragment() as TransportCardFragment).hideLoading()
            }
            1 -> {
                // Nullable cast, so a null error is ignored. A non-null error clears
                // pendingRefresh before the exception goes to the online or offline handler.
                val viewError = o as ViewModelException?
                if (viewError != null) {
                    owner.pendingRefresh = false
                    if (App.isOnline) (owner.activity as FastPayActivity)
                        .handleError(viewError.exception)
                    else (owner.requireParentFragment() as TransportCardFragment)
                        .handleError(viewError.exception)
                }
            }
            2 -> {
                val e: CardCreatedOperation? = o as CardCreatedOperation?
                if (e != null) owner.cardInfoViewModel.createdOperation = e
            }
            else -> {
                val numbersAdded = o as Boolean

                if (numbersAdded) {
                    if (App.isOnline) {
                        val activity = owner.activity as FastPayActivity
                        activity.lifecycleScope.launch { ShowPaySuspend(activity, null).invoke(this, null) }
                    } else (owner.requireParentFragment() as TransportCardFragment).loadCardData()
                }
            }
        }
    }
}
