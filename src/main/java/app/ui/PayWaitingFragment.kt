/*
 * Shows a payment-waiting screen filled from the view model shared with the host activity: the
 * card name (hidden when empty), the abbreviated card number and a label with the created
 * operation's id. It then starts a CardPayTimer that shares a mutable seconds holder, along with
 * an animated timer image. Finally it asks the activity to reload data when online, or tells the
 * parent fragment to hide its loading indicator. It assumes a TransportCardFragment parent and a
 * FastPayActivity host, since it casts to both. cancelTimer stops the countdown from outside.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.ui2.TransportCardFragment
import app.common2.SettingsStore as Util
import dagger.hilt.android.AndroidEntryPoint
import kotlin.jvm.internal.Ref
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.FastPayActivity
import ru.cyvezo.transport.activity.SharedCardInfoViewModel

@AndroidEntryPoint
class PayWaitingFragment : Fragment() {
    lateinit var cardName: TextView
    lateinit var timerText: TextView
    lateinit var timerImage: ImageView
    /**
     * Null until onCreateView creates the timer, so cancelTimer does nothing when called before
     * the view exists.
     */
    var countDownTimer: CardPayTimer? = null
    lateinit var animTimer: AnimatedVectorDrawableCompat
    lateinit var descriptionText: TextView
    /**
     * Scoped to the activity, so card data set there by other screens is read here.
     */
    val viewModel: SharedCardInfoViewModel by activityViewModels()
    /** The names the pay timer uses for the timer and description views. */
    val timerView: TextView get() = timerText
    val description: TextView get() = descriptionText
    companion object {
        const val NO_FLAGS = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding: View = inflater.inflate(R.layout.fragment_pay_waiting, container, false)
        cardName = binding.findViewById(R.id.cardName)
        val cardInfo = viewModel
        // An empty name hides the view rather than leaving a blank line.
        if (cardInfo.cardName.isNotEmpty()) {
            cardName.text = cardInfo.cardName
        } else {
            cardName.visibility = View.GONE
        }
        descriptionText = binding.findViewById(R.id.descriptionText)
        timerImage = binding.findViewById(R.id.terminalImage)
        val cardNumber = binding.findViewById<TextView>(R.id.cardNumber)
        cardNumber.text = Util.abbreviate(cardInfo.cardNumber, false)
        val waitingPay = binding.findViewById<TextView>(R.id.waitingOperation)
        var operationNumber: String
        // A null createdOperation throws at the !!, and the label falls back to an empty string;
        // otherwise an id of 42 fills the resource's format with "42".
        try {
            operationNumber = String.format(getString(R.string.operationNumber), cardInfo.createdOperation!!.id.toString())
        } catch (e: Exception) {
            operationNumber = ""
        }
        waitingPay.text = operationNumber
        val closeView = binding.findViewById<TextView>(R.id.closeButton)
        // Returns to the card view: the card tab starts again from its first step.
        closeView.setOnClickListener { v: View? ->
            (requireParentFragment() as TransportCardFragment).restartCard()
        }
        // The !! throws if the drawable cannot be created.
        animTimer = AnimatedVectorDrawableCompat.create(requireActivity(), R.drawable.anim_timer)!!
        timerImage.setImageDrawable(animTimer)
        // Remaining seconds, shared with the timer
        val delay = Ref.LongRef()
        // Passing the Ref, not the number, lets the timer and this fragment hold the same mutable
        // value.
        delay.element = 14L
        timerText = binding.findViewById(R.id.waitingTimer)
        // Created only after timerText is found on the line above, since the timer reaches the
        // views through timerView and description.
        countDownTimer = CardPayTimer(delay, this)
        countDownTimer!!.start()
        animTimer.start()
        if (App.isOnline) {
            (requireActivity() as FastPayActivity).reloadData()
        } else {
            val transportCardFragment = requireParentFragment()
            (transportCardFragment as TransportCardFragment).hideLoading()
        }
        return binding
    }

    /**
     * Any exception from cancel is swallowed, so callers never see a failure here.
     */
    fun cancelTimer() {
        try {
            if (countDownTimer != null) {
                countDownTimer!!.cancel()
            }
        } catch (ignored: Exception) {
        }
    }
}
