/*
 * Counts down in one-second steps and writes the remaining time into the fragment's timerView.
 * When the time runs out, it asks the hosting NewMainActivity to switch to its default tab.
 */
package app.ui

import app.ui.NfcCardFragment as AttachCardFragment
import android.os.CountDownTimer
import java.util.concurrent.TimeUnit
import ru.cyvezo.transport.activity.NewMainActivity

class CardCountDownTimer(val fragment: AttachCardFragment, millisInFuture: Long) : CountDownTimer(millisInFuture, 1000) {
	
	override fun onTick(millisUntilFinished: Long) {
		// With at least a full hour left the text is HH:MM:SS, otherwise MM:SS. Each unit has the
		// larger units' share taken off, so 3725000 ms gives 01:02:05 and 125000 ms gives 02:05.
		val str = if (TimeUnit.MILLISECONDS.toHours(millisUntilFinished) > 0) {
			String.format(
				"%02d:%02d:%02d",
				TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
				TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
					TimeUnit.HOURS.toMinutes(
						TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
					),
				TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
					TimeUnit.MINUTES.toSeconds(
						TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
					)
			)
		} else {
			String.format(
				"%02d:%02d",
				TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
					TimeUnit.MINUTES.toMinutes(
						TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
					),
				TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
					TimeUnit.MINUTES.toSeconds(
						TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
					)
			)
		}
		
		fragment.timerView.text = str
	}
	
	override fun onFinish() {
		// If the fragment has no activity, or is hosted by another activity type, the exception is
		// swallowed and no tab changes.
		try {
			(fragment.activity as NewMainActivity).selectDefaultTab()
		} catch (ex: Exception) {
		}
	}
}
