/*
 * One callback for OperationsListFragment whose job is fixed by kind. With kind 0 it takes
 * CombinedLoadStates: it stops the swipe spinner, asks the host activity to refresh or reload,
 * reports one load error and shows the empty-list text when the adapter has no items. With other
 * kinds it opens a clicked OperationItem through FastPayActivity, through a coroutine in the
 * parent TransportCardFragment, or through NewMainActivity. App.isOnline decides which activity
 * type is cast to.
 */
package app.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import app.card.error.StatusException
import app.ui2.TransportCardFragment
import kotlinx.coroutines.launch
import ru.cyvezo.transport.App
import ru.cyvezo.transport.activity.FastPayActivity
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.api.models.operation.OperationItem

// kind 0 handles paging load states, any other kind handles a click on an operation.
class PagingStateHandler(
    private val fragment: OperationsListFragment,
    private val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(param: Any?) {
        when (kind) {
            0 -> {
            val event = param as CombinedLoadStates
            // The spinner is cleared on every event, including ones where refresh is still
            // loading.
            fragment.swipeRefreshLayout.isRefreshing = false
            val refreshState = event.refresh
            if (refreshState == LoadState.Loading) {
            if (App.isOnline) {
            (fragment.activity as FastPayActivity).setRefreshing(false)
            } else {
            (fragment.activity as NewMainActivity).refreshState()
            }
            } else {
            // Refresh is NotLoading or Error here, so the pending-load flag is cleared.
            fragment.hasPendingLoad = false
            if (App.isOnline) {
            (fragment.activity as FastPayActivity).reloadData()
            } else {
            (fragment.activity as NewMainActivity).refreshUserData()
            }
            // Prepend wins over append, and append over refresh: when both append and refresh have
            // failed, only append's error is handled.
            val error: LoadState.Error? = if (event.prepend is LoadState.Error) {
            event.prepend as LoadState.Error
            } else if (event.append is LoadState.Error) {
            event.append as LoadState.Error
            } else {
            if (refreshState is LoadState.Error) refreshState else null
            }
            if (error != null) {
            val exception = error.error
            if (App.isOnline) {
            val activity = fragment.requireActivity() as FastPayActivity
            val exceptionVal: StatusException = try {
            // Errors of any other type become StatusException(-1), so handleError always gets a
            // StatusException.
            if (exception is StatusException) exception else StatusException(-1)
            } catch (_: Exception) {
            StatusException(-1)
            }
            activity.handleError(exceptionVal)
            } else {
            val activity = fragment.requireActivity() as NewMainActivity
            val exceptionVal: StatusException = try {
            if (exception is StatusException) exception else StatusException(-1)
            } catch (_: Exception) {
            StatusException(-1)
            }
            activity.handleError(exceptionVal)
            }
            }
            // Visibility only changes once refresh has left Loading; zero items show the
            // empty-list text.
            if (fragment.adapter.itemCount > 0) {
            fragment.emptyListText.visibility = View.GONE
            } else {
            fragment.emptyListText.visibility = View.VISIBLE
            }
            }
            }
            else -> {
                // A null item ends the click with no action.
                val op = param as OperationItem?
                    ?: return
                try {
                    val accountNumber = fragment.accountNumber
                    // A non-empty account number routes the click by App.isOnline; otherwise
                    // NewMainActivity opens the operation.
                    if (!accountNumber.isNullOrEmpty()) {
                        if (App.isOnline) {
                            val activity = fragment.activity as FastPayActivity
                            activity.handleOperation(op.id, op)
                        } else {
                            val cardFragment = fragment.requireParentFragment() as TransportCardFragment
                            val operationId = op.id
                            val operationItem = op
                            // The suspend handler runs in the card fragment's lifecycleScope, so
                            // it is cancelled when that fragment's lifecycle is destroyed.
                            cardFragment.lifecycleScope.launch {
                                handleOperationInCard(cardFragment, operationId, operationItem)
                            }
                        }
                    } else {
                        val activity = fragment.activity as NewMainActivity
                        activity.openOperation(op, fragment.accountNumber)
                    }
                } catch (_: Exception) {
                }
            }
        }

        }

}
