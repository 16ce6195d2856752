/*
 * Drives a chain of phone and wave drawable animations on an NfcCardFragment by reacting to each
 * drawable's start and end. On start, most phases post a follow-up update and set or clear the
 * fragment's isReady flag, and phase 6 also plays a short vibration. On end, the fragment's
 * currentState at that moment decides which next step is posted, through postPreviewUpdate,
 * NfnPreviewRunnable or NfcStateSwitcher. In this way the animation sequence branches on the
 * reader state.
 */
package app.ui

import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import app.util.postPreviewUpdate
import app.ui.NfcCardFragment as AttachCardFragment

/**
 * The phase value selects the branch in both callbacks. Values 0 to 6 each have their own branch,
 * and any other value takes the else branches.
 */
class PhoneAnimationCallback(
    val target: AttachCardFragment,
    val phase: Int,
) :
    Animatable2Compat.AnimationCallback() {

    override fun onAnimationStart(drawable: Drawable?) {

        when (phase) {
            0 -> {
                super.onAnimationStart(drawable)
            }

            1 -> {
                super.onAnimationStart(drawable)
                postPreviewUpdate(target, 21, target.phoneDisableImageView)
            }

            2 -> {
                super.onAnimationStart(drawable)
                target.phoneInImageView.post(com.google.android.datatransport.runtime.scheduling.jobscheduling.a_2(3))
                // isReady is cleared when phases 2, 4, 5 and 6 start and is set only when phase 3
                // starts; phases 0 and 1 leave it as is.
                target.isReady = false
            }

            3 -> {
                super.onAnimationStart(drawable)
                target.isReady = true
                postPreviewUpdate(target, 25, target.phoneOutImageView)
            }

            4 -> {
                super.onAnimationStart(drawable)
                target.phoneInX2ImageView.post(com.google.android.datatransport.runtime.scheduling.jobscheduling.a_2(4))
                target.isReady = false
            }

            5 -> {
                super.onAnimationStart(drawable)
                target.phoneReadImageView.post(NfcStateSwitcher(target, 2))
                target.isReady = false
            }

            6 -> {
                super.onAnimationStart(drawable)
                target.phoneReadImageView.post(NfcStateSwitcher(target, 9))
                target.isReady = false
                // Short error vibration; failures are ignored
                try {
                    // With amplitudes given, this plays as one continuous 300 ms buzz
                    // (25+75+25+50+25+75+25) whose strength steps between 100 and 150. The repeat
                    // index -1 means it plays once.
                    val timings = longArrayOf(25L, 75L, 25L, 50L, 25L, 75L, 25L)
                    val amplitudes = intArrayOf(100, 150, 100, 125, 100, 150, 100)
                    val sdk = Build.VERSION.SDK_INT
                    // VibratorManager is available from API 31. If getSystemService returns null,
                    // the cast throws and the catch below drops the vibration.
                    val vibrator: Vibrator? = if (sdk >= 31) {
                        (ContextCompat.getSystemService(
                            target.requireContext(),
                            VibratorManager::class.java
                        ) as VibratorManager).defaultVibrator
                    } else {
                        ContextCompat.getSystemService(target.requireContext(), Vibrator::class.java)
                    }
                    if (vibrator != null && vibrator.hasVibrator()) {
                        if (sdk >= 26) {
                            vibrator.vibrate(android.os.VibrationEffect.createWaveform(timings, amplitudes, -1))
                        } else {
                            // Before API 26 the same array is read as alternating off and on
                            // times. It therefore gives three pulses of 75, 50 and 75 ms, with no
                            // amplitude control.
                            vibrator.vibrate(timings, -1)
                        }
                    }
                } catch (e: Exception) {
                }
            }

            else -> {
                super.onAnimationStart(drawable)
            }

        }
    }

    override fun onAnimationEnd(drawable: Drawable?) {

        // currentState is read when the animation ends, so a state change during playback alters
        // the next step. A state with no matching branch posts nothing.
        when (this.phase) {
            0 -> {
                when (target.currentState) {
                    0, target.STATE_ERROR -> postPreviewUpdate(target, 17, target.waveFastImageView)
                    target.STATE_READ -> postPreviewUpdate(target, 18, target.waveFastImageView)
                }
            }

            1 -> {
                // Any state other than STATE_DISABLED, including 0, takes the second update.
                if (target.currentState == target.STATE_DISABLED) {
                    postPreviewUpdate(target, 19, target.phoneDisableImageView)
                } else {
                    postPreviewUpdate(target, 20, target.phoneDisableImageView)
                }
            }

            2 -> {
                when (target.currentState) {
                    0 -> {
                        // In state 0 the next step waits 2000 ms before it runs.
                        target.phoneInImageView.postDelayed(NfnPreviewRunnable(target, 22),
                            2000)
                    }

                    target.STATE_READ -> postPreviewUpdate(target, 23, target.phoneInImageView)
                    target.STATE_ERROR -> postPreviewUpdate(target, 24, target.phoneInImageView)
                }
            }

            3 -> {
                when (target.currentState) {
                    0 -> {
                        // A zero delay still queues the runnable on the view's message queue
                        // rather than running it inline.
                        target.phoneOutImageView.postDelayed(NfnPreviewRunnable(target, 26), 0)
                    }

                    target.STATE_READ -> postPreviewUpdate(target, 27, target.phoneOutImageView)

                    target.STATE_ERROR -> postPreviewUpdate(target, 28, target.phoneOutImageView)
                }
            }

            4 -> {
                when (target.currentState) {
                    0 -> postPreviewUpdate(target, 29, target.phoneInX2ImageView)
                    target.STATE_READ -> target.phoneInX2ImageView.post(NfcStateSwitcher(target, 0))
                    target.STATE_ERROR -> target.phoneInX2ImageView.post(NfcStateSwitcher(target, 1))
                }
            }

            5 -> {
                when (target.currentState) {
                    0 -> {
                        target.phoneReadImageView.post(NfcStateSwitcher(target, 3))
                    }

                    target.STATE_READ -> target.phoneReadImageView.post(NfcStateSwitcher(target, 4))
                    target.STATE_ERROR -> {
                        target.phoneReadImageView.post(NfcStateSwitcher(target, 5))
                    }
                }
            }

            6 -> {
                when (target.currentState) {
                    0 -> {
                        target.phoneErrorImageView.post(NfcStateSwitcher(target, 6))
                    }

                    target.STATE_READ -> {
                        target.phoneErrorImageView.post(NfcStateSwitcher(target, 7))
                    }

                    target.STATE_ERROR -> {
                        // The error path waits 3000 ms before switching, unlike the state 0 and
                        // read paths, which are posted without delay.
                        target.phoneErrorImageView.postDelayed(NfcStateSwitcher(target, 8), 3000)
                    }
                }
            }

            else -> {
                // Phases outside 0 to 6 continue on waveSlowImageView and treat state 0 the same
                // as the error state.
                when (target.currentState) {
                    0, target.STATE_ERROR -> {
                        target.waveSlowImageView.post(NfcStateSwitcher(target, 10))
                    }

                    target.STATE_READ -> target.waveSlowImageView.post(NfcStateSwitcher(target, 11))
                }
            }
        }
    }
}
