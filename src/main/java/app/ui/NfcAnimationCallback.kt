/*
 * Chains the NFC animation steps of VirtualCardFragment2, with `mode` naming the step this
 * callback watches. When a step ends, the callback reads the fragment's current `nfcState` and
 * posts the matching next thumbnail update or runnable. For mode 3 and above, it instead launches
 * a coroutine in the fragment's lifecycle scope. State is read from the fragment at every event,
 * so a single callback reacts to state changes made between animation runs.
 */
package app.ui

import android.graphics.drawable.Drawable
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.lifecycle.lifecycleScope
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import app.common.CommonUtils
import androidx.core.content.ContextCompat
import kotlinx.coroutines.launch

class NfcAnimationCallback(
    val fragment: VirtualCardFragment2,
    val mode: Int
): Animatable2Compat.AnimationCallback() {

    // Picks the next NFC animation step from the current read state
    override fun onAnimationEnd(drawable: Drawable) {
        when (mode) {
            // `nfcState` 0 is checked first. Transition and reading share one branch, and in mode
            // 0 any remaining state falls to update 25; for example, stateFail posts update 24.
            0 -> if (fragment.nfcState == 0)
                CommonUtils.postThumbnailUpdate(fragment, 22, fragment.searchImage) else if (fragment.nfcState == fragment.stateTransition || fragment.nfcState == fragment.stateReading)
                CommonUtils.postThumbnailUpdate(fragment, 23, fragment.searchImage) else if (fragment.nfcState == fragment.stateFail)
                CommonUtils.postThumbnailUpdate(fragment, 24, fragment.searchImage) else CommonUtils.postThumbnailUpdate(fragment, 25, fragment.searchImage)
            // Mode 1 has no final else branch, so an `nfcState` that matches none of the three
            // cases posts nothing and the chain does not continue.
            1 -> if (fragment.nfcState == 0)
                CommonUtils.postThumbnailUpdate(fragment, 26, fragment.transitionImage) else if (fragment.nfcState == fragment.stateTransition || fragment.nfcState == fragment.stateReading)
                CommonUtils.postThumbnailUpdate(fragment, 27, fragment.transitionImage) else if (fragment.nfcState == fragment.stateFail)
                CommonUtils.postThumbnailUpdate(fragment, 28, fragment.transitionImage)
            2 -> if (fragment.nfcState == 0)
                CommonUtils.postThumbnailUpdate(fragment, 29, fragment.readImage) else if (fragment.nfcState == fragment.stateTransition || fragment.nfcState == fragment.stateReading)
            {
                // For reading or transition, and for fail, mode 2 posts a runnable on readImage
                // rather than a thumbnail update; other non-zero states post nothing.
                fragment.readImage.post(NfcAnimationRunnable2(fragment, 0))
            } else if (fragment.nfcState == fragment.stateFail) {
            fragment.readImage.post(NfcAnimationRunnable2(fragment, 1))
        }
            // Both coroutines run in the fragment's lifecycleScope, so they are cancelled when
            // that lifecycle is destroyed.
            3 -> fragment.lifecycleScope.launch(block = SignupDelayCoroutine(fragment))
            else -> fragment.lifecycleScope.launch(block = CardStatusResetCoroutine(fragment))
        }
    }

    // The last two steps vibrate with a short waveform when they start
    override fun onAnimationStart(drawable: Drawable) {

        when (mode) {
            // Modes 0 to 2 only defer to the base callback when they start.
            0 -> super.onAnimationStart(drawable)
            1 -> super.onAnimationStart(drawable)
            2 -> super.onAnimationStart(drawable)
            3 -> {
                super.onAnimationStart(drawable)
                try {
                    // Each timing pairs with the amplitude at the same index, and an amplitude of
                    // 0 is a pause; the segments total 50+0+50+25+75+25 = 225 ms.
                    val pattern = longArrayOf(50, 0, 50, 25, 75, 25)
                    val amplitude = intArrayOf(100, 0, 125, 100, 150, 100)
                    // On API 31+ the vibrator comes from VibratorManager's default vibrator, and
                    // on earlier versions the Vibrator service is requested directly; either
                    // lookup may yield null, which is checked below.
                    val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        val vibratorManager:VibratorManager? = ContextCompat.getSystemService(fragment.requireContext(), VibratorManager::class.java)
                        vibratorManager?.defaultVibrator
                    } else {
                        ContextCompat.getSystemService(fragment.requireContext(), Vibrator::class.java)
                    }
                    if (vibrator != null && vibrator.hasVibrator()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // A repeat index of -1 plays the waveform once.
                            vibrator.vibrate(VibrationEffect.createWaveform(pattern, amplitude, -1))
                        }
                        else {
                            // Below API 26 the amplitudes are dropped, and the pattern is read as
                            // alternating off/on durations starting with off, so the first 50 ms
                            // becomes a wait.
                            @Suppress("DEPRECATION") vibrator.vibrate(pattern, -1)
                        }
                    }
                }
                catch (ignored: Exception) {
                }
            }
            else -> {
                super.onAnimationStart(drawable)
                try {
                    // There are seven segments with no pauses, totalling 25+75+25+50+25+75+25 =
                    // 300 ms.
                    val pattern = longArrayOf(25, 75, 25, 50, 25, 75, 25)
                    val amplitude = intArrayOf(100, 150, 100, 125, 100, 150, 100)
                    val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        val vibratorManager:VibratorManager? = ContextCompat.getSystemService(fragment.requireContext(), VibratorManager::class.java)
                        vibratorManager?.defaultVibrator
                    } else {
                        ContextCompat.getSystemService(fragment.requireContext(), Vibrator::class.java)
                    }
                    if (vibrator != null && vibrator.hasVibrator()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationEffect.createWaveform(pattern, amplitude, -1))
                        }
                        else {
                            @Suppress("DEPRECATION")
                            vibrator.vibrate(pattern, -1)
                        }
                    }
                }
                catch (ignored: Exception) {
                }
            }
        }
    }
}
