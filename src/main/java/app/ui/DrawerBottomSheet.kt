/*
 * Builds the main navigation menu shown as a bottom sheet: onCreateView inflates the layout, binds
 * every row, wires click handlers and then hides or blocks rows according to network permission,
 * registration and feature flags. Each click handler first checks whether the hosting activity
 * reports the app locked. If it is not locked, the handler starts a background thread with an
 * EventRunnable only when the row is enabled and differs from the item the sheet was opened with.
 * The constructor's selectedItem drives both the highlight drawn by updateSelection and those
 * guards. Two observers on the activity-scoped InfoViewModel share lastText and lastUrl to decide
 * whether the offer row appears.
 */
package app.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.common.CommonUtils
import app.common2.FeatureFlags
import app.common2.SettingsStore
import androidx.core.content.ContextCompat
import app.core.AppCore
import app.host.session.DimensionUtils
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.fragment.InfoViewModel

/**
 * selectedItem is expected to be one of the SELECT_ constants and stays fixed for the sheet's
 * lifetime. city is the subtitle under the logo; an empty value leaves the subtitle text as the
 * layout sets it and only adds padding.
 */
class DrawerBottomSheet(theme: Int, private val selectedItem: Int, private val city: String) : BaseBottomSheet(theme, 1, 0) {
    /**
     * Scoped to the hosting activity, so title and text are the same LiveData instances other
     * fragments of that activity see; they are observed in onCreateView.
     */
    private val viewModel by activityViewModels<InfoViewModel>()

    /**
     * Each *Selector frame is the highlight behind one row, and updateSelection makes at most one
     * of them visible.
     */
    private lateinit var profileSelector: FrameLayout
    private lateinit var profile: TextView
    private lateinit var profileIcon: ImageView
    private lateinit var locationSelector: FrameLayout
    private lateinit var location: TextView
    private lateinit var locationIcon: ImageView
    private lateinit var historySelector: FrameLayout
    private lateinit var history: TextView
    private lateinit var historyIcon: ImageView
    private lateinit var newsSelector: FrameLayout
    private lateinit var news: TextView
    private lateinit var balanceIcon: ImageView
    private lateinit var newsIcon: ImageView
    private lateinit var questionSelector: FrameLayout
    private lateinit var question: TextView
    private lateinit var questionIcon: ImageView
    private lateinit var aboutSelector: FrameLayout
    private lateinit var about: TextView
    private lateinit var aboutIcon: ImageView
    private lateinit var supportSelector: FrameLayout
    private lateinit var support: TextView
    private lateinit var supportIcon: ImageView
    private lateinit var balanceSelector: FrameLayout
    private lateinit var balance: TextView
    private lateinit var homeSelector: FrameLayout
    private lateinit var home: TextView
    private lateinit var homeIcon: ImageView
    private lateinit var cityText: TextView

    /**
     * These public lateinit views are assigned in onCreateView; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var offer: TextView
    lateinit var offerIcon: ImageView
    lateinit var offerLink: ImageView

    lateinit var documents: TextView
    lateinit var documentsIcon: ImageView
    lateinit var documentsLink: ImageView

    lateinit var supportDivider: View

    /**
     * Latest values from viewModel.text (lastUrl) and viewModel.title (lastText). Both observers
     * write here so each can see the other's last value, and an empty string means nothing usable
     * has arrived yet.
     */
    private var lastUrl = ""
    private var lastText = ""

    /**
     * Opens url in whatever activity handles ACTION_VIEW, and empty input is ignored. Any failure,
     * such as no app handling the intent or requireContext being called while the sheet is not
     * attached, is swallowed so a menu tap cannot crash.
     */
    fun openUrl(url: String) {
        try {
            if (url.isEmpty()) {
                return
            }
            val urlToOpen = if (url.startsWith("http://") || url.startsWith("https://")) {
                url
            } else {
                "http://$url"
            }
            requireContext().startActivity(Intent().apply {
                action = Intent.ACTION_VIEW
                data = Uri.parse(urlToOpen)
            })
        } catch (ignored: Exception) {
            // no need to handle the exception
        }
    }

    /**
     * Hides all nine highlight frames and then shows the one matching selected, so at most one is
     * visible. A value outside SELECT_PROFILE..SELECT_HOME, for example 0, leaves none shown;
     * SELECT_NEWS (14) leaves only newsSelector visible.
     */
    fun updateSelection(selected: Int) {
        profileSelector.visibility = View.GONE
        locationSelector.visibility = View.GONE
        historySelector.visibility = View.GONE
        newsSelector.visibility = View.GONE
        questionSelector.visibility = View.GONE
        aboutSelector.visibility = View.GONE
        supportSelector.visibility = View.GONE
        balanceSelector.visibility = View.GONE
        homeSelector.visibility = View.GONE
        when (selected) {
            SELECT_PROFILE -> profileSelector.visibility = View.VISIBLE
            SELECT_LOCATION -> locationSelector.visibility = View.VISIBLE
            SELECT_HISTORY -> historySelector.visibility = View.VISIBLE
            SELECT_NEWS -> newsSelector.visibility = View.VISIBLE
            SELECT_FAQ -> questionSelector.visibility = View.VISIBLE
            SELECT_ABOUT -> aboutSelector.visibility = View.VISIBLE
            SELECT_SUPPORT -> supportSelector.visibility = View.VISIBLE
            SELECT_CARD -> balanceSelector.visibility = View.VISIBLE
            SELECT_HOME -> homeSelector.visibility = View.VISIBLE
            else -> {}
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The base class result is discarded, and this sheet returns its own inflated layout
        // instead.
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.drawer_bottom_sheet, container, false)

        // All findViewById calls must run before any code below touches these lateinit views; root
        // and closeButton are assigned here before closeButton gets its listener.
        root = view.findViewById(R.id.drawerBottomSheetRoot)
        closeButton = view.findViewById(R.id.close)
        cityText = view.findViewById(R.id.logoSubtitle)

        home = view.findViewById(R.id.menuHome)
        homeIcon = view.findViewById(R.id.menuHomeIcon)
        homeSelector = view.findViewById(R.id.menuHomeSelect)
        balance = view.findViewById(R.id.menuBalance)
        balanceIcon = view.findViewById(R.id.menuBalanceIcon)
        balanceSelector = view.findViewById(R.id.menuBalanceSelect)
        profile = view.findViewById(R.id.menuProfile)
        profileIcon = view.findViewById(R.id.menuProfileIcon)
        profileSelector = view.findViewById(R.id.menuProfileSelect)
        history = view.findViewById(R.id.menuHistory)
        historyIcon = view.findViewById(R.id.menuHistoryIcon)
        historySelector = view.findViewById(R.id.menuHistorySelect)
        location = view.findViewById(R.id.menuLocation)
        locationIcon = view.findViewById(R.id.menuLocationIcon)
        locationSelector = view.findViewById(R.id.menuLocationSelect)
        news = view.findViewById(R.id.menuNews)
        newsIcon = view.findViewById(R.id.menuNewsIcon)
        newsSelector = view.findViewById(R.id.menuNewsSelect)
        question = view.findViewById(R.id.menuQuestions)
        questionIcon = view.findViewById(R.id.menuQuestionsIcon)
        questionSelector = view.findViewById(R.id.menuFaqSelect)
        about = view.findViewById(R.id.menuAbout)
        aboutIcon = view.findViewById(R.id.menuAboutIcon)
        aboutSelector = view.findViewById(R.id.menuAboutSelect)
        support = view.findViewById(R.id.menuSupport)
        supportIcon = view.findViewById(R.id.menuSupportIcon)
        supportSelector = view.findViewById(R.id.menuSupportSelect)

        offer = view.findViewById(R.id.menuOffer)
        offerIcon = view.findViewById(R.id.menuOfferIcon)
        offerLink = view.findViewById(R.id.menuOfferIconLink)

        documents = view.findViewById(R.id.menuDocuments)
        documentsIcon = view.findViewById(R.id.menuDocumentsIcon)
        documentsLink = view.findViewById(R.id.menuDocumentsIconLink)
        supportDivider = view.findViewById(R.id.menuSupportBottomDivider)

        // With no city, the subtitle keeps its layout text and gets 5 dp of padding on every side,
        // converted to pixels by DimensionUtils.
        if (city.isEmpty()) {
            val noCityPadding = DimensionUtils.dpToPx(5)
            cityText.setPadding(noCityPadding, noCityPadding, noCityPadding, noCityPadding)
        } else {
            cityText.text = city
        }

        // The label and icon of each row share one handler, and offer and documents also route
        // their link icon to it. Several of these listeners are replaced further down, because
        // setOnClickListener keeps only the last listener set.
        closeButton.setOnClickListener { onCloseClicked() }
        profile.setOnClickListener { onProfileClicked() }
        profileIcon.setOnClickListener { onProfileClicked() }
        balance.setOnClickListener { onBalanceClicked() }
        balanceIcon.setOnClickListener { onBalanceClicked() }
        home.setOnClickListener { onHomeClicked() }
        homeIcon.setOnClickListener { onHomeClicked() }
        about.setOnClickListener { onAboutClicked() }
        aboutIcon.setOnClickListener { onAboutClicked() }
        location.setOnClickListener { onLocationClicked() }
        locationIcon.setOnClickListener { onLocationClicked() }
        support.setOnClickListener { onSupportClicked() }
        supportIcon.setOnClickListener { onSupportClicked() }
        question.setOnClickListener { onFaqClicked() }
        questionIcon.setOnClickListener { onFaqClicked() }
        news.setOnClickListener { onNewsClicked() }
        newsIcon.setOnClickListener { onNewsClicked() }
        history.setOnClickListener { onHistoryClicked() }
        historyIcon.setOnClickListener { onHistoryClicked() }

        offer.setOnClickListener { onOfferClicked() }
        offerLink.setOnClickListener { onOfferClicked() }
        offerIcon.setOnClickListener { onOfferClicked() }

        documents.setOnClickListener { onDocumentsClicked() }
        documentsLink.setOnClickListener { onDocumentsClicked() }
        documentsIcon.setOnClickListener { onDocumentsClicked() }

        // Runs after every selector is bound, since updateSelection touches all of them.
        updateSelection(selectedItem)

        // hide disabled features
        if (!App.isNetworkAllowed) {
            // feature flags
            try {
                // Runs only when network use is not allowed and hides rows whose feature is off.
                // An exception from any FeatureFlags call here skips the remaining checks in this
                // block but does not stop the view setup.
                if (!FeatureFlags.isAnyCardModeEnabled()) {
                    balanceIcon.visibility = View.GONE
                    balance.visibility = View.GONE
                }
                if (!FeatureFlags.isFaqAllowed()) {
                    questionIcon.visibility = View.GONE
                    question.visibility = View.GONE
                }
                if (!FeatureFlags.isNewsAllowed()) {
                    newsIcon.visibility = View.GONE
                    news.visibility = View.GONE
                }
                if (!FeatureFlags.isMapsAvailable()) {
                    locationIcon.visibility = View.GONE
                    location.visibility = View.GONE
                }
            } catch (ignored: Exception) {
                // no need to handle exception
            }
        }

        // Observer 0 stores title into lastText and observer 1 stores text into lastUrl. Both are
        // tied to viewLifecycleOwner, so updates stop when the view is destroyed. They change
        // offer, offerIcon, offerLink, home and homeIcon, so they are registered only after those
        // views are bound.
        viewModel.title.observe(viewLifecycleOwner, BannerVisibilityObserver(0))
        viewModel.text.observe(viewLifecycleOwner, BannerVisibilityObserver(1))

        // apply settings
        if (!App.Companion.isNetworkAllowed ||
            !SettingsStore.isRegistered) {
            // Replaces the normal handlers of history and balance with logging-only ones and greys
            // their labels. When network use is off or the user is unregistered, these rows open
            // nothing even while they remain in the menu.
            historyIcon.setOnClickListener { MainActivity.Companion.tagLog(16) }
            history.setOnClickListener { MainActivity.Companion.tagLog(17) }
            CommonUtils.setTextColorFromResource(R.color.mainMenuBlockedItemColor, history)
            balanceIcon.setOnClickListener { MainActivity.Companion.tagLog(18) }
            balance.setOnClickListener { MainActivity.Companion.tagLog(19) }
            CommonUtils.setTextColorFromResource(R.color.mainMenuBlockedItemColor, balance)
        }
        // feature flags
        if (!(FeatureFlags.isCardModeZeroEnabled() || FeatureFlags.isCardModeOneEnabled()) || !FeatureFlags.isCardSyncAllowed()) {
            // History is hidden unless card mode zero or one is enabled and card sync is allowed,
            // which is the same test onHistoryClicked applies.
            historyIcon.visibility = View.GONE
            history.visibility = View.GONE
        }
        // Maps, news and FAQ follow one pattern: when the feature is off, the row is blocked and
        // greyed, and when network use is allowed it is also hidden. With network use off, the
        // earlier block has already hidden it, so both paths end hidden unless that block threw.
        if (!FeatureFlags.isMapsAvailable()) {
            locationIcon.setOnClickListener { MainActivity.Companion.tagLog(20) }
            location.setOnClickListener { MainActivity.Companion.tagLog(21) }
            CommonUtils.setTextColorFromResource(R.color.mainMenuBlockedItemColor, location)
            if (App.Companion.isNetworkAllowed) {
                locationIcon.visibility = View.GONE
                location.visibility = View.GONE
            }
        }
        if (!FeatureFlags.isNewsAllowed()) {
            newsIcon.setOnClickListener { MainActivity.Companion.tagLog(22) }
            news.setOnClickListener { MainActivity.Companion.tagLog(23) }
            CommonUtils.setTextColorFromResource(R.color.mainMenuBlockedItemColor, news)
            if (App.Companion.isNetworkAllowed) {
                newsIcon.visibility = View.GONE
                news.visibility = View.GONE
            }
        }
        // Balance is blocked when cards should not be shown or the user is unregistered, but it is
        // hidden only if no card mode is enabled at all. With a card mode on and cards not shown,
        // it stays visible and greyed.
        if (!FeatureFlags.shouldShowCards() || !SettingsStore.isRegistered) {
            balance.setOnClickListener { MainActivity.Companion.tagLog(24) }
            balanceIcon.setOnClickListener { MainActivity.Companion.tagLog(25) }
            // Uses the same blocked color as the other rows, resolved here through ContextCompat
            // with the application context.
            balance.setTextColor(
                ContextCompat.getColor(
                    AppCore.appContext,
                    R.color.mainMenuBlockedItemColor
                )
            )
            if (!FeatureFlags.isAnyCardModeEnabled()) {
                balanceIcon.visibility = View.GONE
                balance.visibility = View.GONE
            }
        }
        if (!FeatureFlags.isFaqAllowed()) {
            questionIcon.setOnClickListener { MainActivity.Companion.tagLog(26) }
            question.setOnClickListener { MainActivity.Companion.tagLog(27) }
            CommonUtils.setTextColorFromResource(R.color.mainMenuBlockedItemColor, question)
            if (App.Companion.isNetworkAllowed) {
                questionIcon.visibility = View.GONE
                question.visibility = View.GONE
            }
        }
        // The home row can also be hidden later by BannerVisibilityObserver once the offer row
        // appears.
        if (!FeatureFlags.isMainEnabled()) {
            homeIcon.visibility = View.GONE
            home.visibility = View.GONE
        }

        return view
    }

    /**
     * While locked, each row handler starts a thread with a locked-state EventRunnable code and
     * returns without checking flags or selection; all of them except offer also log. When
     * unlocked, profile acts only for a registered user and only when profile is not the item the
     * sheet opened on.
     */
    private fun onProfileClicked() {
        if (appLocked) {
            MainActivity.tagLog(14)
            Thread(EventRunnable(26)).start()
            return
        }
        if (selectedItem != SELECT_PROFILE && SettingsStore.isRegistered) {
            MainActivity.tagLog(15)
            Thread(EventRunnable(23)).start()
        }
    }

    /**
     * Needs a card mode enabled, a registered user and a starting item other than the card; if any
     * condition is missing, the tap does nothing.
     */
    private fun onBalanceClicked() {
        if (appLocked) {
            MainActivity.tagLog(16)
            Thread(EventRunnable(16)).start()
            return
        }
        if (FeatureFlags.isAnyCardModeEnabled()) {
            if (selectedItem != SELECT_CARD && SettingsStore.isRegistered) {
                MainActivity.tagLog(17)
                Thread(EventRunnable(13)).start()
            }
        }
    }

    /**
     * Applies the same card-mode and sync test that decides visibility in onCreateView, plus
     * registration and selection. A visible history row can therefore still ignore taps.
     */
    private fun onHistoryClicked() {
        if (appLocked) {
            MainActivity.tagLog(18)
            Thread(EventRunnable(18)).start()
            return
        }
        if (selectedItem != SELECT_HISTORY && SettingsStore.isRegistered &&
            (FeatureFlags.isCardModeZeroEnabled() || FeatureFlags.isCardModeOneEnabled()) && FeatureFlags.isCardSyncAllowed()) {
            MainActivity.tagLog(19)
            Thread(EventRunnable(15)).start()
        }
    }

    private fun onLocationClicked() {
        if (appLocked) {
            MainActivity.tagLog(20)
            Thread(EventRunnable(19)).start()
            return
        }
        // Maps, news, home and FAQ share this shape: the feature flag must be on and the row must
        // differ from selectedItem before the event thread starts.
        if (FeatureFlags.isMapsAvailable()) {
            if (selectedItem != SELECT_LOCATION) {
                MainActivity.tagLog(21)
                Thread(EventRunnable(14)).start()
            }
        }
    }

    private fun onNewsClicked() {
        if (appLocked) {
            MainActivity.tagLog(22)
            Thread(EventRunnable(21)).start()
            return
        }
        if (FeatureFlags.isNewsAllowed()) {
            if (selectedItem != SELECT_NEWS) {
                MainActivity.tagLog(23)
                Thread(EventRunnable(17)).start()
            }
        }
    }

    private fun onHomeClicked() {
        if (appLocked) {
            MainActivity.tagLog(24)
            Thread(EventRunnable(31)).start()
            return
        }
        if (FeatureFlags.isMainEnabled()) {
            if (selectedItem != SELECT_HOME) {
                MainActivity.tagLog(25)
                Thread(EventRunnable(33)).start()
            }
        }
    }

    private fun onFaqClicked() {
        if (appLocked) {
            MainActivity.tagLog(26)
            Thread(EventRunnable(22)).start()
            return
        }
        if (FeatureFlags.isFaqAllowed()) {
            if (selectedItem != SELECT_FAQ) {
                MainActivity.tagLog(27)
                Thread(EventRunnable(12)).start()
            }
        }
    }

    private fun onAboutClicked() {
        if (appLocked) {
            MainActivity.tagLog(28)
            Thread(EventRunnable(30)).start()
            return
        }
        // About has no feature flag, so only the selection check applies.
        if (selectedItem != SELECT_ABOUT) {
            MainActivity.tagLog(29)
            Thread(EventRunnable(24)).start()
        }
    }

    private fun onSupportClicked() {
        if (appLocked) {
            MainActivity.tagLog(30)
            Thread(EventRunnable(26)).start()
            return
        }
        // When support should open a link, availableContacts is opened in a browser with no
        // selection check and no event thread. Otherwise the support event starts only if support
        // is not already the selected item.
        if (FeatureFlags.isSupportAllowed()) {
            if (FeatureFlags.shouldSupportOpenLink()) {
                openUrl(FeatureFlags.availableContacts)
                MainActivity.tagLog(31)
            } else if (selectedItem != SELECT_SUPPORT) {
                MainActivity.tagLog(32)
                Thread(EventRunnable(25)).start()
            }
        }
    }

    /**
     * Only this handler closes the sheet; the row handlers leave it open.
     */
    private fun onCloseClicked() {
        dismiss()
    }

    /**
     * Offer and documents have no flag or selection checks, so any tap outside the locked state
     * starts its event. Unlike the other handlers, the offer handler logs nothing.
     */
    private fun onOfferClicked() {
        if (appLocked) {
            Thread(EventRunnable(41)).start()
            return
        }
        Thread(EventRunnable(39)).start()
    }

    private fun onDocumentsClicked() {
        if (appLocked) {
            MainActivity.tagLog(29)
            Thread(EventRunnable(42)).start()
            return
        }
        MainActivity.tagLog(30)
        Thread(EventRunnable(40)).start()
    }

    // Shows the offer item only once both its text and its link are known
    private inner class BannerVisibilityObserver(private val event: Int) : Observer<String> {
        /**
         * Each call updates only its own half of the shared state and then re-evaluates both
         * halves, so arrival order does not matter. For example, a non-empty title with an empty
         * text keeps the row hidden, and a later non-empty text shows it.
         */
        override fun onChanged(value: String) {
            if (event == 0) {
                lastText = value
            } else {
                lastUrl = value
            }
            if (lastText.isEmpty() || lastUrl.isEmpty()) {
                offer.visibility = View.GONE
                offerIcon.visibility = View.GONE
                offerLink.visibility = View.GONE
            } else {
                offer.visibility = View.VISIBLE
                offerIcon.visibility = View.VISIBLE
                offerLink.visibility = View.VISIBLE
                // Showing the offer hides home, and nothing in this class makes home visible again
                // if either value later becomes empty.
                home.visibility = View.GONE
                homeIcon.visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * These values are passed as selectedItem and compared in updateSelection and the click
         * handlers, so they must stay distinct.
         */
        const val SELECT_PROFILE = 10
        const val SELECT_CARD = 11
        const val SELECT_HISTORY = 12
        const val SELECT_LOCATION = 13
        const val SELECT_NEWS = 14
        const val SELECT_FAQ = 15
        const val SELECT_ABOUT = 16
        const val SELECT_SUPPORT = 17
        const val SELECT_HOME = 18

        const val TAG = "DrawerBottomSheetDialogFragment"
    }
    /** The region's public offer link (InfoController keeps it from the info requests). */
    val primaryUrl: String
        get() = app.news.sync.InfoController.getOffer() ?: ""

    /** The region's documents (regulations) link. */
    val secondaryUrl: String
        get() = app.news.sync.InfoController.getDocuments() ?: ""

    /** The app is locked (a PIN is set and not yet entered): the menu opens nothing but the PIN. */
    private val appLocked: Boolean
        get() = (activity as? ru.cyvezo.transport.activity.NewMainActivity)?.isAppLocked() ?: false
    /** The offer and documents rows' last texts (app.ui.BannerVisibilityObserver stores them). */
    @JvmField var offerText: String = ""
    @JvmField var documentsText: String = ""
}
