/*
 * Builds the home screen of a transport app: the greeting, a strip of hot links, pinned news,
 * promotional banners and, where available, a pager of virtual cards. onCreateView finds the
 * views, fills the hot link grid from feature flags and registers LiveData observers on this
 * fragment's own view model and on activity-scoped view models. updateBanners, updateNewsScroller
 * and refreshVirtualCards redraw their sections from the current LiveData values and can be called
 * again at any time after the views exist. URL openings and the news page go through coroutines,
 * and virtualCardSheet is one shared slot, reached under three property names, for the page laid
 * over home.
 */
package app.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import app.host.session.DimensionUtils as Coroutines
import app.common2.FeatureFlags
import app.common2.SettingsStore
import app.common2.SettingsStore as SettingsStore2
import app.common2.UserProfile
import app.pager.PageChangeHandler
import app.pager.PageTransformerComposite
import app.ui.adapters.BannerAdapter
import app.ui.adapters.HomeHotlinksGridAdapter
import app.ui.adapters.PinnedNewsAdapter
import app.ui.adapters.VirtualCardHomeAdapter
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.activity.ScanActivity
import ru.cyvezo.transport.activity.SharedVirtualCardIssueViewModel
import ru.cyvezo.transport.fragment.BannersViewModel
import ru.cyvezo.transport.fragment.HomeFragmentViewModel
import ru.cyvezo.transport.fragment.NewsViewModel
import ru.cyvezo.transport.fragment.RegionMapViewModel
import ru.cyvezo.transport.fragment.ServicesViewModel
import ru.cyvezo.transport.fragment.VirtualCardViewModel
import ru.cyvezo.transport.utils.DynamicGridView
import ru.cyvezo.transport.utils.LooperLayoutManager
import ru.cyvezo.transport.utils.SettingsKeys.INSTANCE as SettingsKeys
import java.util.ArrayList

class HomeFragment(
    private val cityName: String,
    private val autoOpen: Boolean
) : HiltDialogFragmentBase() {

    companion object {
        private const val initialValue = 0

        @JvmStatic
        fun openUrl(s: HomeFragment, url: String) {
            try {
                if (url.isNotEmpty()) {
                    val url2 = if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        "http://$url"
                    } else url
                    val i = Intent()
                    i.apply {
                        action = Intent.ACTION_VIEW
                        data = Uri.parse(url2)
                    }
                    s.requireContext().startActivity(i)
                }
            } catch (e: Exception) {
            }
        }
    }

    private val operationId: String? = null

    private val homeViewModel: HomeFragmentViewModel by viewModels()

    val bannersViewModel: BannersViewModel by activityViewModels()
    val servicesViewModel: ServicesViewModel by activityViewModels()
    val newsViewModel: NewsViewModel by activityViewModels()
    val regionMapViewModel: RegionMapViewModel by activityViewModels()
    val virtualCardViewModel: VirtualCardViewModel by activityViewModels()
    val sharedVirtualCardIssueViewModel: SharedVirtualCardIssueViewModel by activityViewModels()

    /**
     * Ordered hot link ids chosen in onCreateView; also read later by the padding checks in
     * onCreateView and updateBanners.
     */
    private var hotLinkItems: List<Int> = emptyList()
    /**
     * Passed to setOffscreenPageLimit, so up to three cards on each side of the current one stay
     * laid out.
     */
    private val virtualCardPageHelper = 3
    val matchParent = ViewGroup.LayoutParams.MATCH_PARENT
    val wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT
    /**
     * Set to childFragmentManager in onCreateView; showVirtualCardFirstBanner shows its sheet
     * through it, so it must not run before onCreateView.
     */
    lateinit var mFragmentManager: FragmentManager
    @JvmField var needsRefresh = true

    private lateinit var mainView: View

    private lateinit var helloText: TextView
    private lateinit var userName: TextView

    private lateinit var bannersScroller: ViewPager2
    private lateinit var tabLayout: TabLayout
    private var bannersMediator: TabLayoutMediator? = null
    private lateinit var newsScroller: RecyclerView

    private lateinit var hotlinksTable: DynamicGridView
    private lateinit var hotlinksTableContainer: FrameLayout

    private lateinit var ticketFrame: ConstraintLayout

    lateinit var virtualCardAdapter: VirtualCardHomeAdapter
    lateinit var virtualCardScroller: ViewPager2
    private lateinit var compositePageTransformer: PageTransformerComposite

    /**
     * Single slot for whatever page is laid over home; cardSheet and bottomFragment read and write
     * this same field.
     */
    var virtualCardSheet: androidx.fragment.app.Fragment? = null
    /**
     * Only initialised in onCreateView when a virtual card is available, so
     * showVirtualCardFirstBanner throws if called when no card was offered.
     */
    private lateinit var mVirtualCardFirstBannerBottomSheetDialogFragment: VirtualCardFirstBannerBottomSheetDialogFragment
    private var virtualCardFirstBannerSheetRef: VirtualCardRestoreMessageFragment? = null

    private lateinit var operationMessageFrame: FrameLayout
    private lateinit var operationMessageText: TextView

    // Handle ticket intent processing
    fun handleTicketIntent(intent: Intent) {
        // Only a non-empty ticket URL is acted on; a missing extra or an empty string leaves the
        // intent ignored.
        val ticketUrl = intent.getStringExtra(ScanActivity.getTicketPayUrlTag())
        if (!ticketUrl.isNullOrEmpty()) {
            val payment = app.ticket.TicketPayment(ticketUrl, System.currentTimeMillis())
            val json = Gson()
            // The payment and its creation time are saved as JSON under the key ticket_last in the
            // regional settings group before the browser opens, so the record exists whatever
            // happens on the payment page.
            SettingsStore.putString(SettingsKeys.getRegionalSettingsGroupName(SettingsStore2.regionGroup), "ticket_last", json.toJson(payment))
            launchUrl(ticketUrl + "&backUrl=siticard://payment/complete/ticket")
        }
    }

    // Show virtual card first banner
    fun showVirtualCardFirstBanner() {
        // Card menu loading is started whether or not the sheet ends up being shown.
        virtualCardViewModel.loadCardMenu()
        // A sheet already on screen is left alone; otherwise the old instance is dismissed, errors
        // ignored, and a fresh one built with the activity's sheet theme replaces it before show.
        if (!mVirtualCardFirstBannerBottomSheetDialogFragment.isVisible) {
            try {
                mVirtualCardFirstBannerBottomSheetDialogFragment.dismiss()
            } catch (e: Exception) {
                // Ignore
            }
            val activity = getActivity() as NewMainActivity
            mVirtualCardFirstBannerBottomSheetDialogFragment = VirtualCardFirstBannerBottomSheetDialogFragment(activity.getSheetTheme())
            mVirtualCardFirstBannerBottomSheetDialogFragment.show(mFragmentManager, "VirtualCardFirstBannerBottomSheetDialogFragment")
        }
    }

    // Setup app bar
    override fun setupAppBar() {
        val activity = getActivity() as NewMainActivity
        activity.setHomeAsUpEnabled(false)
        val activity1 = getActivity() as NewMainActivity
        // Titles the toolbar with the city name passed to the constructor, with the up arrow
        // turned off just before.
        activity1.setToolbar(cityName, null, true, true)
    }

    // Create view
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_home, container, false)

        virtualCardAdapter = VirtualCardHomeAdapter(requireContext())
        mFragmentManager = childFragmentManager
        childFragmentManager
        val activity = getActivity() as NewMainActivity
        activity.getSheetTheme()

        virtualCardViewModel
        requireContext()

        // Build hot link items list
        val items = mutableListOf<Int>()
        // Hot links are added in a fixed order: payment, ticket purchase (which needs both the
        // payment and the ticket purchase flags), news, routes; with every flag off the list is
        // empty.
        if (FeatureFlags.isPaymentEnabled()) items.add(HomeHotlinksGridAdapter.paymentHotlink())
        if (FeatureFlags.isPaymentEnabled() && FeatureFlags.isTicketPurchaseEnabled()) items.add(HomeHotlinksGridAdapter.ticketPurchaseHotlink())
        if (FeatureFlags.isNewsEnabled()) items.add(HomeHotlinksGridAdapter.newsHotlink())
        if (FeatureFlags.isRoutesEnabled()) items.add(HomeHotlinksGridAdapter.routesHotlink())
        hotLinkItems = items

        mainView = view.findViewById(R.id.homeFragmentMainView)
        hotlinksTableContainer = view.findViewById(R.id.hotLinkTableContainer)

        if (FeatureFlags.isMapEnabled()) {
            mainView.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.homeHotlinkMapSheetColor, null))
        } else {
            mainView.setBackgroundColor(ResourcesCompat.getColor(resources, R.color.solidWhiteBackgroundColor, null))
        }

        operationMessageFrame = view.findViewById(R.id.operationMessageFrame)
        operationMessageText = view.findViewById(R.id.operationMessageText)
        // Observers are bound to viewLifecycleOwner, so they stop with the view rather than with
        // the fragment.
        homeViewModel.operationMessages.observe(viewLifecycleOwner, HomeObserver(this, 0))
        homeViewModel.operationResult.observe(viewLifecycleOwner, HomeObserver(this, 8))

        userName = view.findViewById(R.id.helloName)
        helloText = view.findViewById(R.id.helloText)
        // First and last name are joined by a space and trimmed, so a user with only a first name
        // gets no trailing space; with the greeting flag off, or both names empty, the text is
        // empty.
        val displayName = if (FeatureFlags.isGreetingEnabled()) {
            if (UserProfile.getFirstName().isNotEmpty() || UserProfile.getLastName().isNotEmpty()) {
                "${UserProfile.getFirstName()} ${UserProfile.getLastName()}".trim()
            } else ""
        } else ""
        userName.text = displayName
        userName.setOnClickListener(NavClickListener(this, initialValue))
        // An empty name hides both the name and the hello line, so the greeting never shows
        // without a name.
        if (userName.text.isEmpty()) {
            userName.visibility = View.GONE
            helloText.visibility = View.GONE
        }

        bannersViewModel.bannersUpdated.observe(viewLifecycleOwner, HomeObserver(this, 9))
        newsViewModel.pinnedNewsUpdated.observe(viewLifecycleOwner, HomeObserver(this, 10))

        newsScroller = view.findViewById(R.id.pinnedNewsScroller)
        bannersScroller = view.findViewById(R.id.bannersScroller)
        tabLayout = view.findViewById(R.id.bannersDots)

        val newsScrollerStartBorder = view.findViewById<View>(R.id.pinnedNewsScrollerStartBorder)
        // The start border of the news strip begins hidden; NewsScrollListener receives it
        // together with this fragment.
        newsScrollerStartBorder.visibility = View.GONE
        newsScroller.addOnScrollListener(NewsScrollListener(this, newsScrollerStartBorder))

        view.findViewById<CardView>(R.id.locationButton).setOnClickListener(NavClickListener(this, 1))

        ticketFrame = view.findViewById(R.id.ticketFrame)
        ticketFrame.visibility = View.GONE

        hotlinksTable = view.findViewById(R.id.hotLinkTable)
        // Adapter is set before the padding check and the isEmpty test below, both of which read
        // it.
        hotlinksTable.setAdapter(HomeHotlinksGridAdapter(requireContext(), hotLinkItems))
        try {
            // At this point the banner pager's visibility is whatever the inflated layout gave it,
            // since nothing above changes it; top padding goes to the hot link container only when
            // banners are hidden and there are hot links.
            if (bannersScroller.visibility == View.GONE && hotLinkItems.isNotEmpty()) {
                hotlinksTableContainer.setPadding(0, Coroutines.dp(10), 0, 0)
            } else {
                hotlinksTableContainer.setPadding(0, 0, 0, 0)
            }
        } catch (e: Exception) {
            // Ignore
        }

        (hotlinksTable.getAdapter() as HomeHotlinksGridAdapter).onItemClick = HomeActionHandler(this, 0)
        // With no hot links the grid is hidden entirely rather than left as an empty gap.
        if (hotlinksTable.getAdapter().isEmpty) {
            hotlinksTable.visibility = View.GONE
        }
        if (!FeatureFlags.isMapEnabled()) {
            view.findViewById<View>(R.id.servicePointsHotlink).visibility = View.GONE
        }

        virtualCardScroller = view.findViewById(R.id.virtualCardsScroller)
        if (virtualCardViewModel.isVirtualCardAvailable()) {
            val act = getActivity() as NewMainActivity
            mVirtualCardFirstBannerBottomSheetDialogFragment = VirtualCardFirstBannerBottomSheetDialogFragment(act.getSheetTheme())
            val act2 = getActivity() as NewMainActivity
            virtualCardFirstBannerSheetRef = VirtualCardRestoreMessageFragment(act2.getSheetTheme())

            // With clipping off, cards next to the current one stay drawn in the pager's padding,
            // and ScalePageTransformer is run through the composite transformer on each page.
            virtualCardScroller.setClipToPadding(false)
            virtualCardScroller.setClipChildren(false)
            virtualCardScroller.setOffscreenPageLimit(virtualCardPageHelper)
            compositePageTransformer = PageTransformerComposite()
            compositePageTransformer.transformers.add(ScalePageTransformer(0))
            virtualCardScroller.setPageTransformer(compositePageTransformer)
            virtualCardScroller.setAdapter(virtualCardAdapter)
            try {
                // ViewPager2 holds its pages in an inner RecyclerView at child 0; the safe cast
                // leaves the step out if that child is something else, and 2 is
                // View.OVER_SCROLL_NEVER.
                val recycler = virtualCardScroller.getChildAt(0) as? RecyclerView
                recycler?.overScrollMode = 2
            } catch (e: Exception) {
                // Ignore
            }

            virtualCardAdapter.onCardClick = HomeActionHandler(this, 1)
            virtualCardAdapter.onCardMenuClick = HomeActionHandler(this, 2)
            virtualCardViewModel.cardItems.observe(viewLifecycleOwner, HomeObserver(this, 11))
            virtualCardScroller.registerOnPageChangeCallback(PageChangeHandler(this, 1))
            virtualCardAdapter.onCardActionClick = HomeActionHandler(this, 3)

            virtualCardViewModel.selectedCard.observe(viewLifecycleOwner, HomeObserver(this, 1))
            virtualCardViewModel.updatedCard.observe(viewLifecycleOwner, HomeObserver(this, 2))
            virtualCardViewModel.removedCard.observe(viewLifecycleOwner, HomeObserver(this, 3))
            virtualCardViewModel.cardBalance.observe(viewLifecycleOwner, HomeObserver(this, 4))
            virtualCardViewModel.cardStates.observe(viewLifecycleOwner, HomeObserver(this, 5))

            // Restoring a position only matters with more than one card.
            if (virtualCardAdapter.getItemCount() > 1) {
                // Restore the previously selected card from the user's saved card order
                val selectedIndex = try {
                    val selected = SettingsStore.getString(
                        SettingsKeys.run {
                            getRegionalVCardGroupName(
                                SettingsStore2.regionGroup,
                                SettingsStore2.region
                            )
                        }, "virtual-card-selected", ""
                    )
                    val userSet =
                        SettingsStore.getString(
                            SettingsKeys.getRegionalVCardGroupName(
                                SettingsStore2.regionGroup,
                                SettingsStore2.region
                            ), "virtual-card-user-set", null
                        )
                    // The saved order is a pipe-separated list of ids; for "a|b|c" with "b"
                    // selected the index is 1. A missing list, a missing id (index -1) or index 0
                    // all give 0.
                    val list = userSet?.split("|") ?: emptyList()
                    val idx = ArrayList(list).indexOf(selected)
                    if (idx > 0) idx else 0
                } catch (e: Exception) {
                    0
                }
                // Jumps without animation so the restored card shows at once.
                virtualCardScroller.setCurrentItem(selectedIndex, false)
            }

            val act3 = requireActivity() as NewMainActivity
            // The activity flag is used once: it is cleared here and a card refresh is requested,
            // so a later onCreateView does not request it again.
            if (act3.isResumable) {
                act3.isResumable = false
                virtualCardViewModel.setRefreshRequired(true)
            }

            virtualCardViewModel.cardError.observe(viewLifecycleOwner, HomeObserver(this, 6))
            // The initial load is started after the error observer is registered, and the user
            // card observer is added right after.
            virtualCardViewModel.loadCards(0)
            virtualCardViewModel.userCards.observe(viewLifecycleOwner, HomeObserver(this, 7))
        } else {
            virtualCardScroller.visibility = View.GONE
        }

        setHasOptionsMenu(true)
        return view
    }

    // View created
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // Exactly one branch runs: an operation id opens its result page, otherwise autoOpen
            // shows the first virtual card sheet, otherwise a pending start of the activity is
            // handled.
            val opId = operationId
            if (opId != null) {
                launchUrl("https://qr.bilet.nspk.ru/result?operationid=$opId")
            } else if (autoOpen) {
                showVirtualCardFirstBanner()
            } else {
                val mainActivity = requireActivity() as NewMainActivity
                if (mainActivity.hasPendingStart()) {
                    if (FeatureFlags.isVirtualCardOfferEnabled()) {
                        val cards = virtualCardViewModel.userCards.value.orEmpty()
                        // Every path below ends in handlePendingStart; the only difference is that
                        // the virtual card offer is marked shown when the user has no cards and no
                        // issue is in progress.
                        val shouldNavigate = cards.isEmpty() && !virtualCardViewModel.isIssueInProgress()

                        if (shouldNavigate) {
                            val act3 = requireActivity() as NewMainActivity
                            try {
                                if (FeatureFlags.isVirtualCardOfferEnabled()) {
                                    FeatureFlags.markVirtualCardOfferShown()
                                }
                            } catch (e: Exception) {
                            }
                            val act4 = requireActivity() as NewMainActivity
                            act4.handlePendingStart()
                        } else {
                            val act3 = requireActivity() as NewMainActivity
                            act3.handlePendingStart()
                        }
                    } else {
                        val act2 = requireActivity() as NewMainActivity
                        act2.handlePendingStart()
                    }
                }
            }
        } catch (e: Exception) {
            // Ignore
        }
        if (virtualCardViewModel.isVirtualCardAvailable()) {
            val vm = virtualCardViewModel
            // CardSyncTask runs in the view model's scope, which belongs to the activity-scoped
            // view model, so it is not cancelled when this view goes away.
            Coroutines.launch(vm.viewModelScope, null, null, CardSyncTask(vm, null), 3)
        }
        FeatureFlags.isVirtualCardOfferEnabled()
    }

    // Handle pay order
    fun v(url: String) {
        // Same steps as handleTicketIntent, but with no empty check on the URL: the payment is
        // saved as ticket_last and the URL opened with the return address appended.
        val paymentUrl = url
        val payment = app.ticket.TicketPayment(paymentUrl, System.currentTimeMillis())
        val json = Gson()
        SettingsStore.putString(SettingsKeys.getRegionalSettingsGroupName(SettingsStore2.regionGroup), "ticket_last", json.toJson(payment))
        launchUrl("$url&backUrl=siticard://payment/complete/ticket")
    }

    // Launch URL
    fun launchUrl(url: String) {
        // LoadUrlTask runs in the fragment's lifecycleScope, which is cancelled when the fragment
        // is destroyed.
        Coroutines.launch(lifecycleScope, null, null, LoadUrlTask(this, url, null), 3)
    }

    // Check if virtual card sheet is visible
    fun isVirtualCardSheetVisible(): Boolean {
        // No sheet counts as not visible.
        return virtualCardSheet?.isVisible == true
    }

    // Update banners
    fun updateBanners() {
        // Duplicate banners with the same id are collapsed, keeping the first; a null or empty
        // list gives an empty list.
        val banners = if (bannersViewModel.banners.value?.isNotEmpty() == true) {
            bannersViewModel.banners.value?.distinctBy { it.id } ?: emptyList()
        } else emptyList()

        // Banners show when the user is logged out, or user banners are enabled and there are
        // some, and in either case only in demo mode or with a non-empty list; a logged-out user
        // outside demo mode with no banners gets the hidden branch.
        if ((!UserProfile.isLoggedIn() || (FeatureFlags.isUserBannersEnabled() && banners.isNotEmpty())) && (App.isDemoMode || banners.isNotEmpty())) {
            if (newsScroller.visibility == View.GONE) {
                userName.setPadding(0, 0, 0, Coroutines.dp(0))
            } else {
                userName.setPadding(0, 0, 0, Coroutines.dp(10))
                newsScroller.setPadding(0, 0, 0, Coroutines.dp(0))
            }

            // Banners that arrive after an empty list show the pager and its dots again.
            bannersScroller.visibility = View.VISIBLE
            tabLayout.visibility = View.VISIBLE
            val bannerAdapter = BannerAdapter(requireContext(), banners)
            // The adapter must be set before the mediator is attached, because
            // TabLayoutMediator.attach needs an adapter on the pager.
            bannersScroller.setAdapter(bannerAdapter)
            try {
                val recycler = bannersScroller.getChildAt(0) as? RecyclerView
                recycler?.overScrollMode = 2
            } catch (e: Exception) {
                // Ignore
            }
            // The previous mediator is detached first so the dots follow only the new adapter.
            bannersMediator?.detach()
            bannersMediator = TabLayoutMediator(tabLayout, bannersScroller, { _, _ -> }).also { it.attach() }
            bannerAdapter.onBannerClick = HomeActionHandler(this, 4)
        } else {
            bannersScroller.visibility = View.GONE
            tabLayout.visibility = View.GONE
            if (newsScroller.visibility == View.GONE) {
                userName.setPadding(0, 0, 0, Coroutines.dp(10))
            } else {
                userName.setPadding(0, 0, 0, Coroutines.dp(10))
                newsScroller.setPadding(0, 0, 0, Coroutines.dp(15))
            }
        }

        // The dots are hidden when a logged-in user has fewer than two banners or a logged-out
        // user has none, even if the pager itself stays visible.
        if (UserProfile.isLoggedIn() && banners.size < 2 || !UserProfile.isLoggedIn() && banners.isEmpty()) {
            tabLayout.visibility = View.GONE
        }

        try {
            // Padding follows the visible sections: with banners shown, the ticket frame, card
            // pager and hot link container all get their fixed padding; with banners hidden, only
            // the first visible section below them is padded.
            if (bannersScroller.visibility == View.GONE) {
                if (ticketFrame.visibility == View.GONE) {
                    if (virtualCardScroller.visibility == View.GONE && hotLinkItems.isNotEmpty()) {
                        hotlinksTableContainer.setPadding(0, Coroutines.dp(0), 0, Coroutines.dp(2))
                    } else {
                        if (ticketFrame.visibility == View.GONE) {
                            virtualCardScroller.setPadding(Coroutines.dp(11), Coroutines.dp(0), Coroutines.dp(11), Coroutines.dp(15))
                        } else {
                            ticketFrame.setPadding(Coroutines.dp(15), Coroutines.dp(0), Coroutines.dp(15), Coroutines.dp(15))
                        }
                    }
                } else {
                    ticketFrame.setPadding(Coroutines.dp(15), Coroutines.dp(0), Coroutines.dp(15), Coroutines.dp(15))
                }
            } else {
                ticketFrame.setPadding(Coroutines.dp(15), Coroutines.dp(0), Coroutines.dp(15), Coroutines.dp(15))
                virtualCardScroller.setPadding(Coroutines.dp(11), Coroutines.dp(0), Coroutines.dp(11), Coroutines.dp(15))
                hotlinksTableContainer.setPadding(0, 0, 0, Coroutines.dp(2))
            }
        } catch (e: Exception) {
            // Ignore
        }
    }

    // Update news scroller
    fun updateNewsScroller() {
        val news = newsViewModel.pinnedNews.value ?: emptyList()
        // A new horizontal layout manager and adapter are set on each call, so the strip always
        // reflects the current pinned list; with news disabled or no items it is hidden.
        if (FeatureFlags.isNewsEnabled() && news.isNotEmpty()) {
            LooperLayoutManager().looperEnabled = false
            newsScroller.setLayoutManager(LinearLayoutManager(requireContext(), 0, false))
            newsScroller.setAdapter(PinnedNewsAdapter(requireContext(), news, false))
            val pinnedAdapter = newsScroller.getAdapter() as PinnedNewsAdapter
            pinnedAdapter.onNewsClick = HomeActionHandler(this, 5)
            newsScroller.setVisibility(View.VISIBLE)
        } else {
            newsScroller.setVisibility(View.GONE)
        }
    }
    /** The sheet or page laid over home (a news item, the ticket page), as the launchers name it. */
    var cardSheet: androidx.fragment.app.Fragment?
        get() = virtualCardSheet
        set(value) {
            virtualCardSheet = value
        }

    /** Removes the page laid over home, if there is one. */
    fun dismissCardSheet() {
        // The field is cleared before removal, so it is null even when the removal fails.
        val sheet = virtualCardSheet ?: return
        virtualCardSheet = null
        try {
            // commitAllowingStateLoss lets the removal go through even after the fragment's state
            // has been saved.
            if (sheet.isAdded) childFragmentManager.beginTransaction().remove(sheet).commitAllowingStateLoss()
        } catch (e: Exception) {
            // the fragment manager is gone with the view: nothing to remove
        }
    }

    /** Shows [text] in the operation message frame; an empty text hides the frame. */
    fun showOperationMessage(text: String?) {
        // Both null and empty text hide the frame.
        if (text.isNullOrEmpty()) {
            operationMessageFrame.visibility = View.GONE
        } else {
            operationMessageText.text = text
            operationMessageFrame.visibility = View.VISIBLE
        }
    }

    /** Redraws the virtual card strip from the card model: the user's cards, then the issue page. */
    fun refreshVirtualCards() {
        // The adapter is created in onCreateView, so calls made before that return without doing
        // anything.
        if (!::virtualCardAdapter.isInitialized) return
        // The ids are copied into a new list so the issue entry is not added to the view model's
        // own list; cards a and b with issuing enabled become a, b, new.
        val ids = ArrayList(virtualCardViewModel.userCards.value.orEmpty())
        if (app.common2.FeatureFlags.isCardIssueEnabled()) ids.add("new")
        virtualCardAdapter.setCards(ids, virtualCardViewModel.cardItems.value, virtualCardViewModel.cardMapLive.value)
    }

    /** Opens [url] in the browser. */
    fun openUrl(url: String?) = openUrl(this, url ?: "")

    /** Opens a pinned news item over home and marks it read. */
    fun openNews(info: ru.cyvezo.transport.api.models.news.NewsInfo) {
        // OpenNewsJob runs in lifecycleScope and is cancelled with the fragment.
        lifecycleScope.launch { OpenNewsJob(this@HomeFragment, info).run() }
    }

    /** Reloads the virtual cards from the phone and the server. */
    fun reloadData() {
        // Passes true to refreshAll on the activity-scoped card model.
        virtualCardViewModel.refreshAll(true)
    }
    /** Back to home from the ticket page: the page closes and home gets its app bar again. */
    fun initApp() {
        // The overlay is removed before the app bar is set again.
        dismissCardSheet()
        setupAppBar()
    }
    /** The options menu is built again (the region map step changed what it offers). */
    fun updateMenu() {
        // When the fragment is not attached, activity is null and nothing is rebuilt.
        activity?.invalidateOptionsMenu()
    }

    /**
     * Same as updateMenu under another name.
     */
    fun refreshMenu() = updateMenu()

    /** The sheet laid over home, as the region map step names it. */
    var bottomFragment: androidx.fragment.app.Fragment?
        get() = virtualCardSheet
        set(value) {
            virtualCardSheet = value
        }
}
