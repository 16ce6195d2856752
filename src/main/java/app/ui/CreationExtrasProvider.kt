/*
 * Returns the host activity's default ViewModel creation extras each time it is invoked, looked up
 * through requireActivity.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(val fragment: Fragment, val kind: Int) : () -> CreationExtras {

    override fun invoke(): CreationExtras {
        return fragment.requireActivity().defaultViewModelCreationExtras
    }
}
