package app.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ru.cyvezo.transport.R

/** The navigation actions of PayErrorFragment (Safe Args style): back to the root of the pay flow. */
class PayErrorFragmentDirections private constructor() {
    companion object {
        @JvmStatic
        fun actionDestPayErrorSelfRoot(): NavDirections = ActionOnlyNavDirections(R.id.action_destPayError_self_root)
    }
}
