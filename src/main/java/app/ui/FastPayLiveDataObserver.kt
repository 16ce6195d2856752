/*
 * Routes values from several LiveData streams to an OperationFragment and its host activity, with
 * the constructor's listener code choosing how each value is read. One observer class serves every
 * stream, so the cast on data must match the stream it was registered for. App.isOnline decides
 * whether the host activity is cast to FastPayActivity or to NewMainActivity.
 */
package app.ui

import androidx.lifecycle.Observer
import app.card.error.ViewModelException
import ru.cyvezo.transport.App
import ru.cyvezo.transport.activity.FastPayActivity
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.api.models.operation.OperationItem

class FastPayLiveDataObserver(private val de: OperationFragment, private val listener: Int) : Observer<Any?> {

    // listener tells which LiveData of the fragment this observer is attached to
    override fun onChanged(data: Any?) {
        // Code 0 carries a Boolean, code 1 a nullable OperationItem, and any other code a
        // ViewModelException.
        when (listener) {
            0 -> {
                val flag = data as Boolean
                if (App.isOnline) {
                    if (flag) {
                        (de.activity as FastPayActivity).showCardSelection(false)
                    } else {
                        (de.activity as FastPayActivity).reloadData()
                    }
                } else {
                    if (flag) {
                        (de.activity as NewMainActivity).refreshState()
                    } else {
                        (de.activity as NewMainActivity).refreshUserData()
                    }
                }
            }
            1 -> {
                // A null item is skipped, so the fragment is left as it was.
                val item = data as OperationItem?
                if (item != null) {
                    de.bindOperation(item)
                }
            }
            else -> {
                val result = data as ViewModelException
                // Back navigation runs before handleError. requireActivity throws once the
                // fragment is detached, and that exception is swallowed along with any other.
                try {
                    if (App.isOnline) {
                        if (result.goBack) {
                            (de.requireActivity() as FastPayActivity).onBackPressed()
                        }
                        (de.requireActivity() as FastPayActivity).handleError(result.error)
                    } else {
                        if (result.goBack) {
                            (de.requireActivity() as NewMainActivity).onBackPressed()
                        }
                        (de.requireActivity() as NewMainActivity).handleError(result.error)
                    }
                } catch (ignore: Exception) {
                }
            }
        }
    }
}
