/*
 * Reacts to the start and end of an animated drawable on a TicketPayBottomSheetBase or a
 * PinPadFragment, chosen by a fixed actionId. For id 2, start plays a vibration waveform and end
 * launches delayCoroutine in the sheet's lifecycleScope. Any id above 2 posts a PinViewUpdater
 * with id 3 onto the PIN error view when the animation ends.
 */
package app.ui

import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.core.content.ContextCompat
import app.host.session.Coroutines
import app.ui2.PinPadFragment
import app.ui2.PinViewUpdater

/**
 * In onAnimationEnd, fragment must match actionId: ids 0 to 2 need TicketPayBottomSheetBase and
 * any other id PinPadFragment, or the cast throws ClassCastException.
 */
class AnimationCallback(
  val fragment: Fragment,
  val actionId:Int
) : Animatable2Compat.AnimationCallback() {
    override fun onAnimationEnd(drawable: Drawable?) {
        when (actionId) {
            0 -> {
                val fcPayBottomSheet = fragment as TicketPayBottomSheetBase
                // Reading the lateinit view throws while it is unset
                fcPayBottomSheet.nfcSearchImageView
            }
            1 -> {
                val fcPayBottomSheet = fragment as TicketPayBottomSheetBase
                // Reading the lateinit view throws while it is unset
                fcPayBottomSheet.nfcReadImageView
            }
            2 -> {

                var fcPayBottomSheet = fragment as TicketPayBottomSheetBase
                var loadData: suspend kotlinx.coroutines.CoroutineScope.() -> Unit = { delayCoroutine() }

                Coroutines.launch(fcPayBottomSheet.lifecycleScope,block=loadData)
            }
            else -> {
                val vFragment = (fragment as PinPadFragment)

                // Posting runs the update from the view's message queue after this callback
                // returns, not inside it.
                vFragment.mImageViewPINErrorView.post(PinViewUpdater(vFragment, 3))
            }
        }
    }

    override fun onAnimationStart(drawable: Drawable?) {

        when (actionId) {
            0 -> {
                super.onAnimationStart(drawable)

            }
            1 -> {
                super.onAnimationStart(drawable)
            }
            2 -> {
                super.onAnimationStart(drawable)
                // On API 26 and newer, each millisecond timing plays at the amplitude at the same
                // index, from 100 to 150 out of 255. The older call reads the same timings as
                // alternating pause and buzz, starting with a 25 ms pause. Repeat index -1 plays
                // once.
                val pattern = longArrayOf(25, 75, 25, 50,25,75,25)
                val amplitudes = intArrayOf(100, 150, 100,125,100,150,100)

                val version = Build.VERSION.SDK_INT

                // Any exception here, including a failed cast, is caught and ignored, so the start
                // callback still returns normally.
                try {
                    val global=(fragment as TicketPayBottomSheetBase).requireContext()
                    var vibrator: Vibrator?= null
                    if (version >= Build.VERSION_CODES.S) {
                        vibrator = (ContextCompat.getSystemService(global, VibratorManager::class.java) as VibratorManager)
                            .defaultVibrator
                    } else {
                        vibrator = @Suppress("DEPRECATION")
                        ContextCompat.getSystemService(global, Vibrator::class.java)
                    }

                    if (vibrator != null && vibrator.hasVibrator()) {
                        if (version >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(android.os.VibrationEffect.createWaveform(pattern,amplitudes, -1));
                        } else {
                            @Suppress("DEPRECATION") vibrator.vibrate(pattern, -1)
                        }
                    }
                }catch (e:Exception){
                }
            }
            else -> {
                super.onAnimationStart(drawable)
            }
        }
    }

}
