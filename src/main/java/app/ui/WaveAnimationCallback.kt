/*
 * Advances CardNfcFragment through a chain of wave and phone animations, with `step` naming the
 * animation this instance watches. When an animation ends, the callback reads `host.cardState` and
 * posts the next bitmap update or runnable to that step's image view. When an animation starts,
 * several steps post a follow-up and set `host.initialized`. That flag is set true only at the
 * start of step 4 and false at the start of steps 3, 5, 6 and the default step. The default step
 * also vibrates once when it starts.
 */
package app.ui

import android.graphics.drawable.Drawable
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import app.common.CommonUtils
import androidx.core.content.ContextCompat

class WaveAnimationCallback(
    val host: CardNfcFragment,
    val step: Int
) : Animatable2Compat.AnimationCallback() {

    override fun onAnimationEnd(drawable: Drawable?) {
        when (step) {
            // For both wave steps, state 0 and STATE_ERROR share one update and STATE_READ has its
            // own; any other state posts nothing and ends the chain.
            0 -> if (host.cardState == 0 || host.cardState == host.STATE_ERROR) {
                CommonUtils.postBitmapUpdate(host, 12, host.waveSlowImageView)
            } else if (host.cardState == host.STATE_READ) {
                CommonUtils.postBitmapUpdate(host, 13, host.waveSlowImageView)
            }
            1 -> if (host.cardState == 0 || host.cardState == host.STATE_ERROR) {
                CommonUtils.postBitmapUpdate(host, 14, host.waveFastImageView)
            } else if (host.cardState == host.STATE_READ) {
                CommonUtils.postBitmapUpdate(host, 15, host.waveFastImageView)
            }
            // Step 2 posts update 16 when disabled and 17 for every other state, so this step
            // always hands on to a next update.
            2 -> if (host.cardState == host.STATE_DISABLED) {
                CommonUtils.postBitmapUpdate(host, 16, host.phoneDisableImageView)
            } else {
                CommonUtils.postBitmapUpdate(host, 17, host.phoneDisableImageView)
            }
            3 -> if (host.cardState == 0) {
                // In state 0, step 3 waits 2000 ms before running the runnable, while step 4 posts
                // with a 0 ms delay, which still defers it to a later pass of the message queue.
                host.phoneInImageView.postDelayed(NfcStateRunnable2(host, 19), 2000)
            } else if (host.cardState == host.STATE_READ) {
                CommonUtils.postBitmapUpdate(host, 20, host.phoneInImageView)
            } else if (host.cardState == host.STATE_ERROR) {
                CommonUtils.postBitmapUpdate(host, 21, host.phoneInImageView)
            }
            4 -> if (host.cardState == 0) {
                host.phoneOutImageView.postDelayed(NfcStateRunnable2(host, 22), 0)
            } else if (host.cardState == host.STATE_READ) {
                CommonUtils.postBitmapUpdate(host, 23, host.phoneOutImageView)
            } else if (host.cardState == host.STATE_ERROR) {
                CommonUtils.postBitmapUpdate(host, 24, host.phoneOutImageView)
            }
            5 -> if (host.cardState == 0) {
                CommonUtils.postBitmapUpdate(host, 26, host.phoneInX2ImageView)
            } else if (host.cardState == host.STATE_READ) {
                CommonUtils.postBitmapUpdate(host, 27, host.phoneInX2ImageView)
            } else if (host.cardState == host.STATE_ERROR) {
                CommonUtils.postBitmapUpdate(host, 28, host.phoneInX2ImageView)
            }
            6 -> if (host.cardState == 0) {
                CommonUtils.postBitmapUpdate(host, 29, host.phoneReadImageView)
            } else if (host.cardState == host.STATE_READ) {
                // READ and ERROR post the same runnable type with different codes (0 and 1), and
                // it is posted on phoneReadImageView.
                host.phoneReadImageView.post(CardPhoneStateRunnable(host, 0))
            } else if (host.cardState == host.STATE_ERROR) {
                host.phoneReadImageView.post(CardPhoneStateRunnable(host, 1))
            }
            else -> if (host.cardState == 0) {
                host.phoneErrorImageView.post(CardPhoneStateRunnable(host, 3))
            } else if (host.cardState == host.STATE_READ) {
                host.phoneErrorImageView.post(CardPhoneStateRunnable(host, 4))
            } else if (host.cardState == host.STATE_ERROR) {
                // Only the error case is delayed, by 3000 ms; the other states post at once.
                host.phoneErrorImageView.postDelayed(CardPhoneStateRunnable(host, 5), 3000)
            }
        }
    }

    override fun onAnimationStart(drawable: Drawable?) {
        when (step) {
            0 -> super.onAnimationStart(drawable)
            1 -> super.onAnimationStart(drawable)
            2 -> {
                super.onAnimationStart(drawable)
                // Step 2 posts update 18 at start, and update 16 or 17 at end depending on the
                // state.
                CommonUtils.postBitmapUpdate(host, 18, host.phoneDisableImageView)
            }
            3 -> {
                super.onAnimationStart(drawable)
                // The posted runnable runs after this method returns, so `initialized` is already
                // false by then.
                host.phoneInImageView.post(CardNfcAnimateRunnable(5))
                host.initialized = false
            }
            4 -> {
                super.onAnimationStart(drawable)
                // `initialized` is set before update 25 is posted.
                host.initialized = true
                CommonUtils.postBitmapUpdate(host, 25, host.phoneOutImageView)
            }
            5 -> {
                super.onAnimationStart(drawable)
                host.phoneInX2ImageView.post(CardNfcAnimateRunnable(6))
                host.initialized = false
            }
            6 -> {
                super.onAnimationStart(drawable)
                host.phoneReadImageView.post(CardPhoneStateRunnable(host, 2))
                host.initialized = false
            }
            else -> {
                // The default step posts code 6 on phoneReadImageView rather than on its own
                // phoneErrorImageView.
                super.onAnimationStart(drawable)
                host.phoneReadImageView.post(CardPhoneStateRunnable(host, 6))
                host.initialized = false
                try {
                    // This is the same seven-segment 300 ms waveform with no pauses, played once
                    // because the repeat index is -1.
                    val pattern = longArrayOf(25, 75, 25, 50, 25, 75, 25)
                    val amplitude = intArrayOf(100, 150, 100, 125, 100, 150, 100)
                    // On API 31+ the vibrator comes from VibratorManager, and on earlier versions
                    // from the Vibrator service; a null result or a device without a vibrator
                    // skips vibrating.
                    val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        val vibratorManager: VibratorManager? = ContextCompat.getSystemService(host.requireContext(), VibratorManager::class.java)
                        vibratorManager?.defaultVibrator
                    } else {
                        ContextCompat.getSystemService(host.requireContext(), Vibrator::class.java)
                    }
                    if (vibrator != null && vibrator.hasVibrator()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationEffect.createWaveform(pattern, amplitude, -1))
                        } else {
                            // Deprecated in API 26 — still functional on older versions
                            vibrator.vibrate(pattern, -1)
                        }
                    }
                } catch (ignored: Exception) {
                }
            }
        }
    }
}
