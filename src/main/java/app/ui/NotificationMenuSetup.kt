/*
 * Builds the news notification menu for a NewsMenuFragment. When the fragment's menu is enabled
 * and news is allowed, it inflates the menu and stores both notification items on the fragment. It
 * wires their click listeners, switches the visible item from the activity-scoped
 * NewsIconsViewModel, then turns the activity's toolbar icons on. Other paths turn the icons off,
 * and any exception is swallowed.
 */
package app.ui

import androidx.fragment.app.activityViewModels

fun NotificationMenuSetup(fragment: NewsMenuFragment, inflater: android.view.MenuInflater, menu: android.view.Menu) {
    val flag = fragment.menuEnabled
    val model = fragment.activityViewModels<ru.cyvezo.transport.fragment.NewsIconsViewModel>()
    try {
        if (flag) {
            // Reading the lazy property creates the view model
            val value = model.value as ru.cyvezo.transport.fragment.NewsIconsViewModel
            if (app.common2.FeatureFlags.isNewsAllowed()) {
                fragment.loadNewsIcons()
                inflater.inflate(ru.cyvezo.transport.R.menu.notification_menu, menu)
                val newsItem = menu.findItem(ru.cyvezo.transport.R.id.notificationIconMenu)
                fragment.news = newsItem
                val newsNewItem = menu.findItem(ru.cyvezo.transport.R.id.notificationNewIconMenu)
                fragment.newsNew = newsNewItem
                // isNewsAllowed is checked again after loadNewsIcons; if it now returns false,
                // both items are hidden and the toolbar icons are turned off.
                if (!app.common2.FeatureFlags.isNewsAllowed()) {
                    try {
                        val activity = fragment.requireActivity() as ru.cyvezo.transport.activity.NewMainActivity
                        activity.updateHomeToolbarIcons(false)
                    } catch (e: Exception) {
                    }
                    fragment.news.setVisible(false)
                    fragment.newsNew.setVisible(false)
                    return
                }
                val view = fragment.news.getActionView()
                // Listener selector 0 goes to the news item's view and 1 to the new-news item's
                // view; an item without an action view gets no listener.
                view?.setOnClickListener(NavigationClickListener2(fragment, 0))
                val newView = fragment.newsNew.getActionView()
                newView?.setOnClickListener(NavigationClickListener2(fragment, 1))
                val icons = model.value as ru.cyvezo.transport.fragment.NewsIconsViewModel
                // A true value shows newsNew and hides news, while false or null does the reverse;
                // changes are ignored once menuEnabled is false.
                icons.loading.observe(fragment.getViewLifecycleOwner(), androidx.lifecycle.Observer<Any?> { unread -> if (fragment.menuEnabled) { fragment.news.isVisible = unread != true; fragment.newsNew.isVisible = unread == true } })
                val activity2 = fragment.requireActivity() as ru.cyvezo.transport.activity.NewMainActivity
                activity2.updateHomeToolbarIcons(true)
                return
            }
        }
        val activity3 = fragment.requireActivity() as ru.cyvezo.transport.activity.NewMainActivity
        activity3.updateHomeToolbarIcons(false)
    } catch (e: Exception) {
    }
}
