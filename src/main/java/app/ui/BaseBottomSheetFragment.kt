/*
 * Bottom-sheet dialog fragment base whose dialog setup is fixed for subclasses, since both
 * lifecycle overrides are final. onCreateDialog builds a BottomSheetDialog and installs a show
 * listener only when clearFlag is set. It always attaches a BottomSheetBackgroundCallback bound to
 * this fragment and dims the window behind the sheet to half. onStart then adjusts the window's
 * container view.
 */
package app.ui

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import com.google.android.material.bottomsheet.BottomSheetDialog
import ru.cyvezo.transport.R

open class BaseBottomSheetFragment : ComponentBottomSheet {
    companion object {
        const val DEFAULT_MODE: Int = 0
    }

    lateinit var closeButton: View
    lateinit var root: View
    @JvmField
    val variant: Int
    val clearFlag: Boolean

    /**
     * The no-argument form uses variant 0 and installs no show listener.
     */
    constructor() : this(0, false) {
    }

    constructor(action: Int, clearFlag: Boolean) : super() {
        this.variant = action
        this.clearFlag = clearFlag
    }

    final override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        super.onCreateDialog(savedInstanceState)
        var dialog: BottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        if (clearFlag) {
            dialog.setOnShowListener(BottomSheetShowListener())
        }
        dialog.getBehavior()
            .addBottomSheetCallback(BottomSheetBackgroundCallback(this))
        val window: Window? = dialog.getWindow()
        if (window != null) {
            window.setDimAmount(0.5f)
        }
        return dialog
    }

    final override fun onStart() {
        super.onStart()
        // This runs only on API 27 and above with a dialog window present, and then the container
        // stops fitting system windows.
        if (getDialog() != null && getDialog()!!.getWindow() != null && Build.VERSION.SDK_INT >= 27) {
            var container: View =
                getDialog()!!.getWindow()!!.findViewById(R.id.container)
            container.setFitsSystemWindows(false)
        }
    }
}
