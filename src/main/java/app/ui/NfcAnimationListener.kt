/*
 * Drives the NFC animations of a VirtualCardFragment through a drawable callback whose behaviour
 * is fixed per instance by kind. When an animation starts, kinds 3 and above also play a haptic
 * waveform, while kinds 0 to 2 only call super. When an animation ends, kinds 0 and 1 post an icon
 * update chosen from the fragment's current state, and kind 2 posts an NfcAnimationRunnable chosen
 * the same way. Kind 3 launches DelayedResetCoroutine and every other kind launches
 * DelayedRefreshCoroutine, both in the fragment's lifecycleScope.
 */
package app.ui

import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import androidx.lifecycle.lifecycleScope
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import app.common.CommonUtils
import kotlinx.coroutines.launch
import androidx.core.content.ContextCompat

/**
 * Any kind outside 0..3 falls into the else branches of both callbacks, so it gets the longer
 * vibration and the refresh coroutine.
 */
class NfcAnimationListener(
    val owner: VirtualCardFragment,
    val kind: Int
) : Animatable2Compat.AnimationCallback() {

    override fun onAnimationStart(drawable: Drawable?) {
        when (kind) {
            0, 1, 2 -> {
                super.onAnimationStart(drawable)
            }
            3 -> {
                super.onAnimationStart(drawable)
                // Any exception while getting or driving the vibrator is caught and dropped, so a
                // haptic failure never escapes from onAnimationStart.
                try {
                    // Entries are paired by index: createWaveform plays delays[i] milliseconds at
                    // intensities[i] (0 means off), which gives 6 segments and 225 ms in total;
                    // repeat -1 plays it once.
                    val delays = longArrayOf(50L, 0L, 50L, 25L, 75L, 25L)
                    val intensities = intArrayOf(100, 0, 125, 100, 150, 100)

                    // On API 31+ the vibrator comes from VibratorManager.defaultVibrator; on older
                    // versions it comes from the Vibrator service, which may be null.
                    val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        val vibratorManager = ContextCompat.getSystemService(owner.requireContext(), VibratorManager::class.java) as VibratorManager
                        vibratorManager.defaultVibrator
                    } else {
                        ContextCompat.getSystemService(owner.requireContext(), Vibrator::class.java)
                    }

                    // With no vibrator service or no vibration hardware, nothing is played and no
                    // error is raised.
                    if (vibrator != null && vibrator.hasVibrator()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            val effect = android.os.VibrationEffect.createWaveform(delays, intensities, -1)
                            vibrator.vibrate(effect)
                        } else {
                            // The legacy pattern alternates off and on durations, starting with
                            // off, so the intensities are ignored and the first 50 ms is a pause.
                            @Suppress("DEPRECATION")
                            vibrator.vibrate(delays, -1)
                        }
                    }
                } catch (e: Exception) {
                }
            }
            else -> {
                super.onAnimationStart(drawable)
                try {
                    // There are 7 segments totalling 300 ms, and none of them has zero intensity,
                    // unlike kind 3's 225 ms pattern, which has a silent segment at index 1.
                    val delays = longArrayOf(25L, 75L, 25L, 50L, 25L, 75L, 25L)
                    val intensities = intArrayOf(100, 150, 100, 125, 100, 150, 100)

                    val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        val vibratorManager = ContextCompat.getSystemService(owner.requireContext(), VibratorManager::class.java) as VibratorManager
                        vibratorManager.defaultVibrator
                    } else {
                        ContextCompat.getSystemService(owner.requireContext(), Vibrator::class.java)
                    }

                    if (vibrator != null && vibrator.hasVibrator()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            val effect = android.os.VibrationEffect.createWaveform(delays, intensities, -1)
                            vibrator.vibrate(effect)
                        } else {
                            @Suppress("DEPRECATION")
                            vibrator.vibrate(delays, -1)
                        }
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onAnimationEnd(drawable: Drawable?) {
        when (kind) {
            0 -> {
                // State 0 is tested first, so if stateReading, stateTransition or stateFail also
                // equals 0, icon 23 wins.
                val state = owner.currentState
                if (state == 0) {
                    CommonUtils.postIconUpdate(owner, 23, owner.nfcSearchImageView)
                } else if (state == owner.stateReading || state == owner.stateTransition) {
                    CommonUtils.postIconUpdate(owner, 24, owner.nfcSearchImageView)
                } else if (state == owner.stateFail) {
                    CommonUtils.postIconUpdate(owner, 25, owner.nfcSearchImageView)
                } else {
                    // Only kind 0 has a fallback for other states; kinds 1 and 2 do nothing when
                    // no branch matches.
                    CommonUtils.postIconUpdate(owner, 26, owner.nfcSearchImageView)
                }
            }
            1 -> {
                val state = owner.currentState
                if (state == 0) {
                    CommonUtils.postIconUpdate(owner, 27, owner.nfcTransitionImageView)
                } else if (state == owner.stateReading || state == owner.stateTransition) {
                    CommonUtils.postIconUpdate(owner, 28, owner.nfcTransitionImageView)
                } else if (state == owner.stateFail) {
                    CommonUtils.postIconUpdate(owner, 29, owner.nfcTransitionImageView)
                }
            }
            2 -> {
                val state = owner.currentState
                if (state == 0) {
                    // Runs on the view's UI thread queue, with index 0, 1 or 2 following the same
                    // state order as the icon branches above.
                    owner.nfcReadImageView.post(NfcAnimationRunnable(owner, 0))
                } else if (state == owner.stateReading || state == owner.stateTransition) {
                    owner.nfcReadImageView.post(NfcAnimationRunnable(owner, 1))
                } else if (state == owner.stateFail) {
                    owner.nfcReadImageView.post(NfcAnimationRunnable(owner, 2))
                }
            }
            3 -> {
                // Runs in the fragment's lifecycleScope, so the coroutine is cancelled when that
                // lifecycle is destroyed.
                owner.lifecycleScope.launch {
                    DelayedResetCoroutine(owner)
                }
            }
            else -> {
                owner.lifecycleScope.launch {
                    DelayedRefreshCoroutine(owner)
                }
            }
        }
    }
}
