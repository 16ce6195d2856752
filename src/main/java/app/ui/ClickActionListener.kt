/*
 * Routes clicks on the card NFC screen by kind. Kind 0 posts a runnable to the main activity's UI
 * thread, and 1 opens the card step in the parent transport card fragment. Kind 2 opens the system
 * details page for this app, and any other kind only dismisses the permission dialog.
 */
package app.ui

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.google.android.material.internal.b_2
import ru.cyvezo.transport.activity.NewMainActivity
import app.ui2.TransportCardFragment

/**
 * Listener for click events
 */
class ClickActionListener(
    private val fragment: CardNfcFragment,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // The host activity must be NewMainActivity, or the cast throws before anything is
                // posted.
                with(fragment.activity as NewMainActivity) {
                    runOnUiThread(b_2(1, this, false))
                }
            }

            1 -> {
                try {
                    // The card step opens only when cardState differs from readState. Any
                    // exception, including a failed parent cast, is caught, so the click then does
                    // nothing.
                    if (fragment.cardState != fragment.readState) (fragment.requireParentFragment() as TransportCardFragment).openCardStep(
                        false
                    )
                } catch (e: Exception) {
                }
            }

            2 -> {
                try {
                    fragment.startActivity(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", fragment.requireContext().packageName, null)
                        )
                    )
                } catch (e: Exception) {
                }
                // The dialog is dismissed whether or not the settings screen opened, and the call
                // is skipped when no dialog is held.
                fragment.permissionDialog?.dismiss()
            }

            else -> {
                fragment.permissionDialog?.dismiss()
            }
        }
    }
}
