/*
 * Shows the balance screen for one transport card as a pager with one page per sector that has a
 * check result, plus a card header with colour, name, number and favourite star. onCreateView
 * builds everything in order: it wires the shared view models and observers, fills sectors, sets
 * up the pager adapter and, for more than one sector, the row of sector icons, then draws the
 * header and picks the opening page. Calls that must reach the host go to FastPayActivity when
 * App.isFastPayMode is set and to the parent TransportCardFragment otherwise. Small listener,
 * observer and runnable classes call back into this fragment, told apart by an integer code.
 */
package app.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import app.ui.adapters.BalanceAdapter
import adapters.IndexedClickListener
import app.host.session.DimensionUtils.dpToPx
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.BaseActivity
import ru.cyvezo.transport.activity.FastPayActivity
import ru.cyvezo.transport.activity.SharedCardInfoViewModel
import ru.cyvezo.transport.api.models.card.CardCheckResult
import ru.cyvezo.transport.fragment.CardBalanceFragmentViewModel
import ru.cyvezo.transport.fragment.FavoriteCardsViewModel
import ru.cyvezo.transport.fragment.VirtualCardViewModel
import ru.cyvezo.transport.virtualcard.VirtualCardExpDateStatus
import app.ui2.InjectableFragment
import app.ui2.TransportCardFragment
import utils.CardConfig
import utils.formatCardNumber

/**
 * initialSector is a sector number, not a page index; onCreateView turns it into a page by
 * searching sectors for a matching state.sector.
 */
class CardBalanceFragment(val initialSector: Int?) : InjectableFragment(4), DialogDismissListener {
    @JvmField var completeOperationDialog: CompleteOperationBottomSheetDialogFragment? = null
    lateinit var cardBody: CardView
    lateinit var cardName: TextView
    lateinit var cardNumber: TextView
    var currentPage: Int = 0
    lateinit var mFragmentManager: FragmentManager
    lateinit var favoriteFlag: ImageView
    lateinit var favoriteCardController: FavoriteCardController
    lateinit var balancePager: ViewPager2
    lateinit var sectorIconsStack: LinearLayout
    lateinit var sectorScroller: FrameLayout
    lateinit var sectorScrollerBackground: FrameLayout
    lateinit var bottomGround: View
    var tripsMenuItem: MenuItem? = null
    var historyMenuItem: MenuItem? = null

    /**
     * Scoped to this fragment, while the three below are shared with the hosting activity and so
     * outlive this view.
     */
    private val viewModel: CardBalanceFragmentViewModel by viewModels()
    val sharedCardInfoViewModel: SharedCardInfoViewModel by activityViewModels()
    val favoriteCardsViewModel: FavoriteCardsViewModel by activityViewModels()
    private val virtualCardViewModel: VirtualCardViewModel by activityViewModels()

    // Sectors for which the pending operation has already been requested
    val processedSectors = ArrayList<Int>()
    val sectorCache = HashMap<Any, Any>()
    /**
     * Filled only in onCreateView, in the order CardConfig.getSupportedSectors() returns them, and
     * handed to BalanceAdapter, so page index N is sectors[N].
     */
    val sectors = ArrayList<CardCheckResult>()

    /**
     * No-argument form so the fragment can be created without a sector; it then opens by the
     * pending-operation search in onCreateView.
     */
    constructor() : this(null)

    /**
     * A null sector hides the operations panel of the host; a number shows that sector's
     * operations. Both go to FastPayActivity in fast-pay mode and to the parent
     * TransportCardFragment otherwise.
     */
    fun onSectorSelected(sector: Int?) {
        if (App.isFastPayMode) {
            if (sector != null) {
                (activity as FastPayActivity).showSectorOperations(sector, null)
            } else {
                (activity as FastPayActivity).hideSectorOperations(false)
            }
        } else if (sector != null) {
            val transportCardFragment = requireParentFragment() as TransportCardFragment
            transportCardFragment.showSectorOperations(sector, null)
        } else {
            (requireParentFragment() as TransportCardFragment).hideSectorOperations(false)
        }
    }

    /**
     * Reads the pending flag from whichever host is active; outside fast-pay mode the parent
     * fragment must be a TransportCardFragment or the cast throws.
     */
    fun isOperationPending(): Boolean {
        return if (App.isFastPayMode) {
            (activity as FastPayActivity).operationPending
        } else {
            (requireParentFragment() as TransportCardFragment).operationPending
        }
    }

    fun notifyCardInfoChanged() {
        if (App.isFastPayMode) {
            (activity as FastPayActivity).onCardInfoChanged()
        } else {
            (requireParentFragment() as TransportCardFragment).onCardInfoChanged()
        }
    }

    /**
     * Creates a fresh result sheet each time and keeps it in completeOperationDialog, so only the
     * latest sheet can be dismissed from here.
     */
    fun showCompleteOperationDialog(
        sector: Int,
        operationType: Int,
        amount: Int?,
        balance: Int?,
        tripCount: Int?,
        daysLeft: Int?
    ) {
        // A sheet still showing for an earlier operation is closed first, so two sheets never
        // stack.
        if (completeOperationDialog?.isVisible == true) {
            completeOperationDialog?.dismiss()
        }
        try {
            // Reading the property makes the activity-scoped view model resolve before the sheet
            // is built.
            sharedCardInfoViewModel
            val dialog = CompleteOperationBottomSheetDialogFragment(sector, amount, balance, tripCount, daysLeft, operationType, this)
            completeOperationDialog = dialog
            // Uses the child fragment manager saved in onCreateView; calling this before
            // onCreateView would throw on the uninitialised lateinit.
            dialog.show(mFragmentManager, "CompleteOperationBottomSheetDialogFragment")
        } catch (e: Exception) {
        }
    }

    /**
     * Needs cardBody, cardName and favoriteFlag, which onCreateView assigns just before its own
     * call here. Ends with notifyCardInfoChanged so the host sees the new header state.
     */
    fun updateCardView() {
        if (sharedCardInfoViewModel.isVirtual) {
            // Virtual cards look up their colour through three maps: cardProfileIds gives the
            // profile key for the card id, cardProfiles gives that profile's colour id, and
            // cardColors gives its default hex. Any null link, or any exception, yields null.
            val colorHex: String? = try {
                val colors = virtualCardViewModel.cardColors.value
                if (colors != null) {
                    val profiles = virtualCardViewModel.cardProfiles.value
                    val colorId = if (profiles != null) {
                        val profileIds = virtualCardViewModel.cardProfileIds.value
                        profiles[profileIds?.get(sharedCardInfoViewModel.cardId)]?.color?.id
                    } else {
                        null
                    }
                    colors[colorId]?.default
                } else {
                    null
                }
            } catch (e: Exception) {
                null
            }
            // Example: with four colours in the array, colorIndex 2 picks colors[2], while 4, 0 or
            // null pick colors[0].
            if (colorHex == null) {
                val colorIndex = sharedCardInfoViewModel.colorIndex
                val colors = App.getAppContext().resources.getIntArray(R.array.virtual_card_colors)
                // Index 0 and out-of-range indices fall back to the first color
                cardBody.setCardBackgroundColor(
                    if (colorIndex != null && colorIndex > 0 && colorIndex < colors.size) colors[colorIndex] else colors[0]
                )
            } else {
                // The stored hex carries no leading hash, so one is added for Color.parseColor,
                // e.g. "1E88E5" becomes "#1E88E5".
                cardBody.setCardBackgroundColor(Color.parseColor("#$colorHex"))
            }
            cardName.text = sharedCardInfoViewModel.cardName
            if (!cardName.text.isNullOrEmpty()) {
                cardName.visibility = View.VISIBLE
            } else {
                cardName.visibility = View.GONE
            }
        } else {
            if (!sharedCardInfoViewModel.isFavorite) {
                // The click code depends on whether the card is a favourite already, so tapping
                // the star either adds or removes it.
                favoriteFlag.setOnClickListener(CardBalanceClickListener(this, 2))
            } else {
                favoriteFlag.setOnClickListener(CardBalanceClickListener(this, 3))
            }
            val colorIndex = sharedCardInfoViewModel.colorIndex
            val colors = App.getAppContext().resources.getIntArray(R.array.favorite_colors)
            cardBody.setCardBackgroundColor(
                if (colorIndex != null && colorIndex > 0 && colorIndex < colors.size) colors[colorIndex] else colors[0]
            )
            cardName.text = sharedCardInfoViewModel.cardName
            favoriteFlag.setImageDrawable(
                ContextCompat.getDrawable(
                    requireActivity(),
                    if (sharedCardInfoViewModel.isFavorite) R.drawable.ic_star else R.drawable.ic_star_inactive
                )
            )
            if (!cardName.text.isNullOrEmpty()) {
                cardName.visibility = View.VISIBLE
            } else {
                cardName.visibility = View.GONE
            }
            try {
                // The star shows only if favourites are on and the card either is a favourite
                // already or CardConfig allows one more. A null list counts as empty. INVISIBLE
                // here keeps the star's space, unlike GONE in onCreateView.
                if (CardConfig.isFavoritesEnabled() &&
                    (CardConfig.canAddFavorite(favoriteCardsViewModel.favoriteCards.value ?: emptyList<Any>()) ||
                        sharedCardInfoViewModel.isFavorite)
                ) {
                    favoriteFlag.visibility = View.VISIBLE
                } else {
                    favoriteFlag.visibility = View.INVISIBLE
                }
            } catch (e: Exception) {
            }
        }
        notifyCardInfoChanged()
    }

    /**
     * Both menu items take clicks on their action views, not through onOptionsItemSelected. Their
     * first visibility comes from the LiveData values current at inflation.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        try {
            inflater.inflate(R.menu.history_menu, menu)
            historyMenuItem = menu.findItem(R.id.historyIconMenu)
            historyMenuItem?.actionView?.setOnClickListener(CardBalanceClickListener(this, 0))
            tripsMenuItem = menu.findItem(R.id.tripsIconMenu)
            tripsMenuItem?.actionView?.setOnClickListener(CardBalanceClickListener(this, 1))
            // A null hasHistory counts as no history, and null or empty trips hide the trips item.
            historyMenuItem?.isVisible = sharedCardInfoViewModel.hasHistory.value == true
            tripsMenuItem?.isVisible = !sharedCardInfoViewModel.trips.value.isNullOrEmpty()
        } catch (e: Exception) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_card_balance, container, false)
        // Saved for showCompleteOperationDialog, which can run from observers attached below.
        mFragmentManager = childFragmentManager
        favoriteCardController = FavoriteCardController(
            childFragmentManager,
            (activity as BaseActivity).fragmentContainerId(),
            favoriteCardsViewModel,
            requireContext()
        )
        // Loading starts before the observers attach. Because LiveData delivers its latest value
        // on observe, a result that is already there is not missed.
        sharedCardInfoViewModel.loadTrips()
        sharedCardInfoViewModel.loadHistory()
        sharedCardInfoViewModel.trips.observe(viewLifecycleOwner, CardBalanceObserver(this, 0))
        sharedCardInfoViewModel.hasHistory.observe(viewLifecycleOwner, CardBalanceObserver(this, 1))
        balancePager = view.findViewById(R.id.balancePager)
        sectorScroller = view.findViewById(R.id.scrollerLine)
        sectorScrollerBackground = view.findViewById(R.id.scroller)
        sectorIconsStack = view.findViewById(R.id.iconsStack)
        bottomGround = view.findViewById(R.id.bottomGround)
        // The fragment instance can outlive its view, so the list is emptied before refilling to
        // avoid duplicate pages.
        sectors.clear()
        for (item in CardConfig.getSupportedSectors()) {
            // Sectors CardConfig supports but with no check result for this card get no page.
            if (sharedCardInfoViewModel.checkResults[item.sector] != null) {
                sectors.add(sharedCardInfoViewModel.checkResults[item.sector]!!)
            }
        }
        viewModel.operationResult.observe(viewLifecycleOwner, CardBalanceObserver(this, 2))
        val adapter: BalanceAdapter
        // Only virtual cards pass their expiry status and date; physical cards pass NO_LIMIT and
        // an empty date.
        if (sharedCardInfoViewModel.isVirtual) {
            adapter = BalanceAdapter(
                requireContext(),
                sectors,
                sharedCardInfoViewModel.operationInfos,
                sharedCardInfoViewModel.fromFavorites,
                sharedCardInfoViewModel.isOnlineResult,
                sharedCardInfoViewModel.sectorDetails,
                true,
                virtualCardViewModel.getExpDateStatus(sharedCardInfoViewModel.cardId),
                virtualCardViewModel.getExpDate(sharedCardInfoViewModel.cardId)
            )
        } else {
            adapter = BalanceAdapter(
                requireContext(),
                sectors,
                sharedCardInfoViewModel.operationInfos,
                sharedCardInfoViewModel.fromFavorites,
                sharedCardInfoViewModel.isOnlineResult,
                sharedCardInfoViewModel.sectorDetails,
                false,
                VirtualCardExpDateStatus.NO_LIMIT,
                ""
            )
        }
        adapter.primaryListener = CardBalanceCallback(this, 0)
        adapter.secondaryListener = CardBalanceCallback(this, 1)
        balancePager.adapter = adapter
        // The icon row and scroller appear only when there is more than one page to switch
        // between.
        if (sectors.size > 1) {
            sectorIconsStack.visibility = View.VISIBLE
            sectorScroller.visibility = View.VISIBLE
            sectorScrollerBackground.visibility = View.VISIBLE
            sectors.forEachIndexed { index, result ->
                val icon = ImageView(requireContext())
                try {
                    // The drawable name comes from the sector number, e.g. sector 3 looks up
                    // "ic_sector_3". getIdentifier returns 0 when no such drawable exists, and the
                    // throw routes that case to the default icon.
                    val identifier = resources.getIdentifier(
                        "ic_sector_${result.state.sector}",
                        "drawable",
                        requireContext().packageName
                    )
                    if (identifier == 0) {
                        throw Exception()
                    }
                    icon.setImageResource(identifier)
                } catch (e: Exception) {
                    icon.setImageResource(R.drawable.ic_sector_def)
                }
                icon.adjustViewBounds = true
                // Icons are added at their page index, so the row order matches sectors. Weight 1
                // splits the width equally, with a 40 dp height cap.
                sectorIconsStack.addView(icon, index)
                val params = icon.layoutParams as LinearLayout.LayoutParams
                params.weight = 1.0f
                icon.maxHeight = dpToPx(40)
                icon.layoutParams = params
                // The index passed to the listener is the page index, not the sector number.
                icon.setOnClickListener(IndexedClickListener(index, 4, this))
            }
            try {
                // Posted runnables run after onCreateView returns and the views are attached, not
                // during this setup.
                sectorScroller.post(CardBalanceRunnable(this, 0))
            } catch (e: Exception) {
            }
            balancePager.post(CardBalanceRunnable(this, 1))
            balancePager.registerOnPageChangeCallback(SectorPageListener(this))
        } else {
            sectorIconsStack.visibility = View.GONE
            sectorScroller.visibility = View.GONE
            sectorScrollerBackground.visibility = View.GONE
        }
        // These views must be found before updateCardView below, which writes to all of them.
        cardBody = view.findViewById(R.id.cardBody)
        cardName = view.findViewById(R.id.cardName)
        cardNumber = view.findViewById(R.id.cardNumber)
        favoriteFlag = view.findViewById(R.id.favoriteFlag)
        val fragmentRoot: ViewGroup = view.findViewById(R.id.fragmentRoot)
        try {
            if (!sharedCardInfoViewModel.isVirtual &&
                CardConfig.isFavoritesEnabled() &&
                (CardConfig.canAddFavorite(favoriteCardsViewModel.favoriteCards.value ?: emptyList<Any>()) ||
                    sharedCardInfoViewModel.isFavorite)
            ) {
                favoriteFlag.visibility = View.VISIBLE
            } else {
                favoriteFlag.visibility = View.GONE
            }
        } catch (e: Exception) {
        }
        cardNumber.text = formatCardNumber(sharedCardInfoViewModel.cardNumber, false)
        // An empty name leaves the layout's text in place here; updateCardView sets it again
        // anyway.
        if (sharedCardInfoViewModel.cardName.length > 0) {
            cardName.text = sharedCardInfoViewModel.cardName
        }
        updateCardView()
        setHasOptionsMenu(true)
        val sector = initialSector
        if (sector != null) {
            // indexOfFirst gives -1 if no loaded sector matches initialSector.
            balancePager.setCurrentItem(sectors.indexOfFirst { it.state.sector == sector }, true)
        } else {
            // Open the first sector with an unprocessed pending operation
            for ((index, result) in sectors.withIndex()) {
                // A sector qualifies if it has operation info and is not yet in processedSectors.
                // With several pages the pager just moves to the first such page. With one page
                // there is no paging, so the operation is completed directly and the sector
                // recorded so a rebuilt view does not request it again.
                if (sharedCardInfoViewModel.operationInfos[result.state.sector] != null &&
                    !processedSectors.contains(result.state.sector)
                ) {
                    if (sectors.size > 1) {
                        balancePager.setCurrentItem(index, true)
                        break
                    }
                    processedSectors.add(result.state.sector)
                    viewModel.completeOperation(
                        sharedCardInfoViewModel.cardNumber,
                        result.state.sector,
                        sharedCardInfoViewModel.operationInfos[result.state.sector]!!
                    )
                    break
                }
            }
        }
        // Favourite results are observed only for physical cards, the only ones showing the star.
        if (!sharedCardInfoViewModel.isVirtual) {
            favoriteCardsViewModel.saveResult.observe(viewLifecycleOwner, CardBalanceObserver(this, 3))
            favoriteCardsViewModel.removeResult.observe(viewLifecycleOwner, CardBalanceObserver(this, 4))
            favoriteCardsViewModel.favoriteCards.observe(viewLifecycleOwner, CardBalanceObserver(this, 5))
        }
        try {
            val model = sharedCardInfoViewModel
            // Clears any selection a previous visit left in the activity-scoped model, so the new
            // view starts with no sector, operation or value chosen.
            model.selectedSector = null
            model.selectedOperation = null
            model.selectedValue = null
        } catch (e: Exception) {
        }
        return view
    }

    /**
     * Only the home button gets extra handling, and the value from super is returned either way.
     * Home goes to the fast-pay host, back for virtual cards, to favourites if opened from there,
     * else to the main screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val handled = super.onOptionsItemSelected(item)
        if (item.itemId == android.R.id.home) {
            if (App.isFastPayMode) {
                (activity as FastPayActivity).goBack()
            } else if (sharedCardInfoViewModel.isVirtual) {
                (requireParentFragment() as TransportCardFragment).goBack()
            } else if (sharedCardInfoViewModel.fromFavorites) {
                (requireParentFragment() as TransportCardFragment).showFavorites(null, false)
            } else {
                (requireParentFragment() as TransportCardFragment).showMainScreen(false)
            }
        }
        return handled
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /** The card header (colour, name, favourite flag) is drawn again. */
    fun updateCardHeader() = updateCardView()

    /** The host reads the card again (after a completed operation). */
    fun refreshParent() {
        // In fast-pay mode the activity refreshes; otherwise the parent fragment restarts the
        // card.
        if (App.isFastPayMode) {
            (activity as FastPayActivity).refreshMode(false)
        } else {
            (requireParentFragment() as TransportCardFragment).restartCard()
        }
    }

    companion object {
        /** The page shown when no sector is chosen. */
        const val DEFAULT_POSITION = 0
    }

    /** Whether the result sheet of a sector was dismissed already (read by the sheet). */
    @JvmField val dialogHashMap = HashMap<Int, Boolean>()

    /** The page shown (= currentPage), as the page listener names it. */
    var selectedIndex: Int
        get() = currentPage
        set(value) {
            // Only stores the index; the pager is not moved by this setter.
            currentPage = value
        }

    /** The sectors' check results in page order. */
    val sectorResults: ArrayList<CardCheckResult>
        get() = sectors

    /** Sectors whose pending operation was already fetched while paging. */
    val shownSectors = ArrayList<Int>()

    /**
     * Exposes the fragment-scoped view model to the helper classes, since the viewModel property
     * is private.
     */
    val cardBalanceViewModel: CardBalanceFragmentViewModel
        get() = viewModel
}
