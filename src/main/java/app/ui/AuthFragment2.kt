package app.ui

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity

/**
 * The invitation to sign up that the settings screen's registration banner opens: its title,
 * the reason to register, and a button that starts the signup.
 */
class AuthFragment2 : DialogFragment() {
    companion object {
        private const val TITLE = "title"

        @JvmStatic
        fun lock(@StringRes title: Int): AuthFragment2 =
            AuthFragment2().apply { arguments = Bundle().apply { putInt(TITLE, title) } }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(requireArguments().getInt(TITLE))
            .setMessage(R.string.settingsRegistrationSubtitle)
            .setPositiveButton(R.string.settingsRegistrationTitle) { _, _ ->
                (requireActivity() as NewMainActivity).showSignup(false)
            }
            .setNegativeButton(R.string.logoutDialogNegative, null)
            .create()
}
