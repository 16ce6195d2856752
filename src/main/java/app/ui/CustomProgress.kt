package app.ui

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import ru.cyvezo.transport.App

/**
 * The app-wide "please wait" dialog (App.customProgress): a spinner with a text over the activity
 * in front. One dialog at a time; showing it again replaces the text.
 */
class CustomProgress {
    private var dialog: Dialog? = null
    private var label: TextView? = null

    fun showDialog(text: String) {
        val activity: Activity = App.currentActivity ?: return
        if (activity.isFinishing) return
        val current = dialog
        if (current != null && current.isShowing && current.ownerActivity === activity) {
            label?.text = text
            return
        }
        hideDialog()
        val row = LinearLayout(activity)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        val pad = (24 * activity.resources.displayMetrics.density).toInt()
        row.setPadding(pad, pad, pad, pad)
        row.addView(ProgressBar(activity))
        val textView = TextView(activity)
        textView.text = text
        textView.setPadding(pad, 0, 0, 0)
        row.addView(textView)
        val newDialog = Dialog(activity)
        newDialog.ownerActivity = activity
        newDialog.setCancelable(false)
        newDialog.setContentView(row)
        newDialog.show()
        dialog = newDialog
        label = textView
    }

    fun hideDialog() {
        try {
            dialog?.dismiss()
        } catch (e: Exception) {
            // the activity is already gone with its window
        }
        dialog = null
        label = null
    }
}
