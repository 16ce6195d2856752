/*
 * Turns one home-screen event into navigation, chosen by the action code fixed when the handler is
 * built. invoke receives a single untyped argument and casts it to the type its branch expects.
 * Code 0 takes a numeric action id, 1 takes an optional string, 2 and 3 take Unit, 4 takes an
 * optional banner, and any other code takes a news item. Each branch reaches the host fragment's
 * activity, view model or views through caller, so the fragment must be attached when the handler
 * fires.
 */
package app.ui

import app.tasks.DispatchRunnable
import app.ui.adapters.HomeActionIds
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.adapters.DeeplinkRouter
import ru.cyvezo.transport.api.models.banner.Banner
import ru.cyvezo.transport.api.models.news.NewsInfo
import ru.cyvezo.transport.api.models.service.ServiceItem
import ru.cyvezo.transport.fragment.ServicesViewModel

class HomeActionHandler(
    @JvmField val caller: HomeFragment,
    @JvmField val action: Int,
) : (Any?) -> Unit {
    /**
     * Only invoke calls this, for codes 2 and 3. Code 2 reloads the data, and code 3 falls to the
     * else branch. View.post queues the runnable on the UI thread after the work already pending
     * there, so it never runs inside this call.
     */
    fun handleEvent(it: Unit) {
        when (action) {
            2 -> caller.reloadData()
            else -> {
                val scroller = caller.virtualCardScroller
                scroller.post(DispatchRunnable(caller, 22))
            }
        }
    }

    override fun invoke(o: Any?) {
        when (action) {
            0 -> {
                // A non-numeric argument throws ClassCastException here.
                val intValue = (o as Number).toInt()
                // Ids are compared in order and the first match wins. An id matching none of them
                // does nothing. The payment and transfer ids lead to the same screen.
                if (intValue == HomeActionIds.cardsActionId()) {
                    (caller.activity as NewMainActivity).openCardsScreen()
                } else if (intValue == HomeActionIds.paymentActionId()) {
                    (caller.activity as NewMainActivity).openPaymentScreen()
                } else if (intValue == HomeActionIds.historyActionId()) {
                    (caller.activity as NewMainActivity).openSection(14)
                } else if (intValue == HomeActionIds.supportActionId()) {
                    (caller.activity as NewMainActivity).openSection(15)
                } else if (intValue == HomeActionIds.ticketPurchaseActionId()) {
                    // A ticket is bought from its QR or payment link, read by the camera.
                    (caller.activity as NewMainActivity).requestCameraPermission(1)
                } else if (intValue == HomeActionIds.transferActionId()) {
                    (caller.activity as NewMainActivity).openPaymentScreen()
                }
            }
            1 -> {
                // This cast accepts null, and a null value takes the else branch below.
                val s = o as String?
                if (s != null && s.startsWith("activate_")) {
                    val activity = caller.activity as NewMainActivity
                    // For example, "activate_42" opens screen 7 with "42" as its third argument.
                    NewMainActivity.openScreen(7, null, s.removePrefix("activate_"), activity, false)
                } else {
                    NewMainActivity.openScreen(15, null, null, caller.activity as NewMainActivity, false)
                }
            }
            // The argument must be Unit, or the cast throws.
            2 -> handleEvent(o as Unit)
            3 -> handleEvent(o as Unit)
            4 -> {
                // A null banner is the registration entry: it opens the signup.
                val banner = o as Banner?
                if (banner != null) {
                    val router = DeeplinkRouter.INSTANCE
                    // Inner deeplinks are tested before service deeplinks, so a link that matches
                    // both is routed as inner.
                    if (router.isInnerDeeplink(banner.url)) {
                        val url = banner.url
                        // requireActivity throws IllegalStateException when the fragment is
                        // detached.
                        router.process(url, caller.requireActivity() as NewMainActivity)
                    } else if (router.isServiceDeeplink(banner.url)) {
                        val value: ServicesViewModel = caller.servicesViewModel
                        val url = banner.url
                        // Looks up a loaded service whose address matches the banner link.
                        var item: ServiceItem? = null
                        val services = value.servicesFilter
                        val collection = services.value
                        // When the list is unset or empty, the search is skipped and item stays
                        // null, so the banner falls back to openUrl.
                        if (collection != null && !collection.isEmpty()) {
                            // Matching uses exact string equality, and when several services share
                            // a URL the first in list order is opened.
                            item = (services.value ?: emptyList()).firstOrNull { url == it.url }
                        }
                        if (item != null) {
                            (caller.activity as NewMainActivity).openService(item)
                        } else {
                            caller.openUrl(banner.url)
                        }
                    } else {
                        caller.openUrl(banner.url)
                    }
                } else {
                    (caller.requireActivity() as NewMainActivity).showMainScreen(false)
                }
            }
            else -> {
                // Any code outside 0 to 4 expects a NewsInfo, and any other argument throws here.
                val info = o as NewsInfo
                caller.openNews(info)
            }
        }
    }
}
