package app.ui

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * A short message dialog with an icon and an OK button, built step by step (the settings screen
 * shows the failure of a PIN or fingerprint change with it).
 */
class MessageDialog(context: Context) {
    private val builder = AlertDialog.Builder(context)

    fun setMessage(message: CharSequence?): MessageDialog {
        builder.setMessage(message)
        return this
    }

    fun setMessage(@StringRes message: Int): MessageDialog {
        builder.setMessage(message)
        return this
    }

    fun setIcon(@DrawableRes icon: Int): MessageDialog {
        builder.setIcon(icon)
        return this
    }

    fun show(): AlertDialog = builder.setPositiveButton(android.R.string.ok, null).show()
}
