package app.ui

import app.ui2.ProfileFragment

/**
 * Any failure, including a parent that is not a ProfileFragment, is silently dropped.
 */
fun ProfileRefreshTask(fragment: VirtualCardsFragment) {
    try {
        fragment.adapter.loadUserSet()
        fragment.adapter.notifyDataSetChanged()
        // No items after reloading hands control back to the parent to reload the profile.
        if (fragment.adapter.itemCount < 1) {
            (fragment.requireParentFragment() as ProfileFragment).loadProfile(true)
        } else {
            fragment.viewModel.setLoading(false)
            fragment.viewModel.reload()
        }
    } catch (_: Exception) { }
}

/** The list screen's loading flag of the shared card view model. */
private fun ru.cyvezo.transport.fragment.VirtualCardViewModel.setLoading(loading: Boolean) {
    isLoading = loading
}

/** The edited card list is published again. */
private fun ru.cyvezo.transport.fragment.VirtualCardViewModel.reload() = refreshCards(false)
