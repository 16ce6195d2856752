/*
 * Work run against the signup-confirm fragment, chosen by kind. Kind 0 hides the keyboard, starts
 * the region, profile, FAQ, news, info, banner and services loads, and sets canProceed. It then
 * observes region loading and virtual card selection through MainScreenObserver kinds 11 and 12.
 * Any other kind only hides the keyboard.
 */
package app.ui

import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import ru.cyvezo.transport.activity.NewMainActivity

class MainScreenRunnable(private val owner: SignupConfirmFragment, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // Both branches need an attached fragment, because requireActivity throws
                // IllegalStateException if it has been detached when this runs.
                val imm =
                    owner.requireActivity().getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
                // Hides the keyboard only when a view holds focus; the loads below run either way.
                owner.requireActivity().currentFocus?.let { imm.hideSoftInputFromWindow(it.windowToken, 0) }

                owner.regionMapViewModel.refreshSelection()
                (owner.requireActivity() as NewMainActivity).observeViewModels()
                owner.profileViewModel.loadProfile()
                owner.faqViewModel.loadFaq()
                owner.newsViewModel.loadNews()
                owner.infoViewModel.loadInfo()
                owner.bannersViewModel.loadBanners()
                owner.servicesViewModel.loadServices()

                // Set once every load has been started, but before the observers below are
                // registered.
                owner.canProceed = true

                // Each run adds new observers tied to the view lifecycle. They go away with the
                // fragment view, but running kind 0 twice on one view registers them twice.
                owner.regionMapViewModel.isLoading.observe(owner.viewLifecycleOwner, MainScreenObserver(owner, 11))

                owner.virtualCardViewModel.selectionLive.observe(owner.viewLifecycleOwner, MainScreenObserver(owner, 12))
            }
            else -> {
                val imm =
                    owner.requireActivity().getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
                owner.requireActivity().currentFocus?.let { imm.hideSoftInputFromWindow(it.windowToken, 0) }
            }
        }
    }
}
