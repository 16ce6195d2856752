/*
 * Shows the failure screen of a fast payment. It fills the card name, abridged card number and
 * operation number from the activity-scoped SharedCardInfoViewModel, so earlier steps of the flow
 * must set those values before this screen is created. The fragment assumes it sits inside a
 * TransportCardFragment hosted by FastPayActivity; any other parent or host makes the casts throw.
 * While building the view it either asks the activity to reload data when App.isOnline, or tells
 * the parent to hide its loading state. The close button sends the parent back to restartCard.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.common2.SettingsStore
import app.ui2.TransportCardFragment
import dagger.hilt.android.AndroidEntryPoint
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.FastPayActivity
import ru.cyvezo.transport.activity.SharedCardInfoViewModel

@AndroidEntryPoint
class PayErrorFragment : Fragment() {
    private lateinit var cardName: TextView
    private val viewModel: SharedCardInfoViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_pay_error, container, false)

        cardName = view.findViewById(R.id.cardName)
        if (viewModel.cardName.isNotEmpty()) {
            cardName.text = viewModel.cardName
        } else {
            // An empty name hides the label entirely rather than leaving a blank line.
            cardName.isGone = true
        }
        val cardNumberView: TextView = view.findViewById(R.id.cardNumber)
        cardNumberView.text = SettingsStore.getAbridgedCardNumber(viewModel.cardNumber, false)
        val attachOperationView: TextView = view.findViewById(R.id.attachOperation)
        // If no operation was created, the !! throws and the catch leaves the label empty instead
        // of failing the screen.
        attachOperationView.text = try {
            getString(R.string.operationNumber).format(viewModel.createdOperation!!.id.toString())
        } catch (e: Exception) {
            ""
        }
        val closeButton: TextView = view.findViewById(R.id.closeButton)
        closeButton.setOnClickListener { (requireParentFragment() as TransportCardFragment).restartCard() }
        if (App.isOnline)
            (requireActivity() as FastPayActivity).reloadData()
        else
            (requireParentFragment() as TransportCardFragment).hideLoading()
        return view
    }

    /**
     * Back on the error screen of the fast payment: the screen runs no timer or retry of its own,
     * so there is nothing to stop before the host resets its steps.
     */
    fun cancel() {
    }
}
