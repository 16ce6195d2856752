/*
 * Runs a three-minute countdown on the pay-waiting screen that shows the time left as m:ss once a
 * second and reloads the shared card info at 12-second steps. The caller owns tickCounter and sets
 * its start value. When the countdown ends, the timer shows 0:00, swaps in a longer description
 * and reloads one last time.
 */
package app.ui

import android.os.CountDownTimer

import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.SharedCardInfoViewModel

class CardPayTimer(private val tickCounter: Ref.LongRef, private val fragment: PayWaitingFragment) : CountDownTimer(180000, 1000) {
    public override fun onTick(left: Long) {
        // Reload the card info each time another 12-second step is reached
        if (left / 12000 == tickCounter.element) {
            tickCounter.element--
            (fragment.viewModel as SharedCardInfoViewModel).loadCardInfo()
        }
        // left stays under an hour, so the first term is the whole minutes. Example: left=125000
        // gives minutes 2 and seconds 125-120 = 5, shown as "2:05".
        fragment.timerView.text = String.format("%01d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(left) - TimeUnit.MINUTES.toMinutes(
                TimeUnit.MILLISECONDS.toHours(left)),
            TimeUnit.MILLISECONDS.toSeconds(left) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(left)))
    }

    public override fun onFinish() {
        try {
            fragment.timerView.text = "0:00"
            fragment.description.text =
                fragment.getString(R.string.payWaitingDescriptionMore)
        } catch (unused: Exception) {
        }
        // Sits in its own try, so a failure while updating the views does not stop this last
        // reload.
        try {
            (fragment.viewModel as SharedCardInfoViewModel).loadCardInfo()
        } catch (unused2: Exception) {
        }
    }
}
