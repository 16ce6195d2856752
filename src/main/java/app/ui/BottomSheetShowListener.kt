/*
 * When a BottomSheetDialog is shown, finds its sheet container and sets that container's
 * BottomSheetBehavior to STATE_EXPANDED, so the sheet opens fully rather than collapsed.
 */
package app.ui

import android.content.DialogInterface
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ru.cyvezo.transport.R

class BottomSheetShowListener   : DialogInterface.OnShowListener {
    override fun onShow( dialog: DialogInterface?  ) {
        val bottomSheetDialog = dialog as BottomSheetDialog
        // The !! throws if the dialog has no view with the design_bottom_sheet id, and the cast
        // above throws for any other dialog type.
        val bottomSheet: FrameLayout = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
