/*
 * Bottom sheet that offers to issue a virtual card: onCreateView inflates the layout, picks the
 * first loaded profile, shows payment method buttons according to feature flags and fills a paged
 * card carousel with page dots. Card taps and page changes go to handler objects that hold this
 * fragment, and the main button's listener is built with this fragment too. issueVirtualCard reads
 * the shared issue option and variant ids plus the selected profile id, asks the card view model
 * to issue the card, then dismisses. Both view models are activity-scoped, so their state outlives
 * the sheet.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.callbacks.CallbackHandler
import app.common2.FeatureFlags
import app.common2.Formatters
import app.pager.PageChangeHandler
import app.pager.PageTransformerComposite
import app.ui.adapters.CardIssueAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlin.collections.first
import app.host.session.DimensionUtils
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.activity.SharedVirtualCardIssueViewModel
import ru.cyvezo.transport.fragment.VirtualCardViewModel
import ru.cyvezo.transport.virtualcard.CardProfile

class VirtualCardFirstBannerBottomSheetDialogFragment(
    variant: Int
) : BaseBottomSheet(variant, 11, 0) {

    val sharedViewModel: SharedVirtualCardIssueViewModel by activityViewModels()
    val virtualCardViewModel: VirtualCardViewModel by activityViewModels()
    lateinit var button: Button
    lateinit var selectedProfile: CardProfile
    lateinit var cardScroller: ViewPager2
    lateinit var cardSelectTitle: TextView

    lateinit var virtualCardAdapter: CardIssueAdapter
    lateinit var tabLayout: TabLayout
    /**
     * Starts true and is set false by the first profileByIdLive emission after the view is
     * created; the observer does nothing else.
     */
    @JvmField
    var initialized = true
    private lateinit var issueCardDescription: TextView
    lateinit var cardIssuePriceText: TextView
    lateinit var firstIssueDescriptionContainer: View
    lateinit var paymethodDescriptionContainer: View

    lateinit var bankCardPaymethod: CardView
    lateinit var sbpPaymethod: CardView

    private lateinit var compositePageTransformer : PageTransformerComposite

    /**
     * Both shared ids are asserted non-null, so they must be set on sharedViewModel before this
     * runs or it throws NullPointerException; the cast also requires NewMainActivity as the host.
     */
    fun issueVirtualCard() {
        (requireActivity() as NewMainActivity).refreshState()
        virtualCardViewModel.issueVirtualCard(
            sharedViewModel.issueOptionId!!,
            sharedViewModel.issueVariantId!!,
            selectedProfile.id
        )
        dismiss()
    }

    /**
     * Example: 12.0 formats as "12", 12.5 as "12.5" and 3.456 as "3.46", always with a dot
     * separator whatever the device locale.
     */
    @JvmField val priceFormat = DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val root = inflater.inflate(R.layout.virtual_card_first_bottom_sheet, container, false)
        button = root.findViewById(R.id.createCardButton)!!
        firstIssueDescriptionContainer = root.findViewById(R.id.descriptionFirstReview)!!
        paymethodDescriptionContainer = root.findViewById(R.id.descriptionIssuePaymethod)!!

        // Requires profilesLive to already hold a non-empty list: a null value throws
        // NullPointerException and an empty one NoSuchElementException.
        selectedProfile = virtualCardViewModel.profilesLive.value!!.first()

        cardIssuePriceText = root.findViewById(R.id.subtitlePrice)

        issueCardDescription = root.findViewById(R.id.subtitle)

        bankCardPaymethod = root.findViewById(R.id.bankCardButton)
        sbpPaymethod = root.findViewById(R.id.sbpButton)

        if (FeatureFlags.hasCardIssuePurchaseZero())
            bankCardPaymethod.visibility = View.VISIBLE
        else
            bankCardPaymethod.visibility = View.GONE
        if (FeatureFlags.hasCardIssuePurchaseOne())
            sbpPaymethod.visibility = View.VISIBLE
        else
            sbpPaymethod.visibility = View.GONE
        sharedViewModel.clearState()

        virtualCardAdapter = CardIssueAdapter(requireContext(), virtualCardViewModel.profilesLive.value!!)
        virtualCardViewModel.loadColors()
        virtualCardViewModel.profileByIdLive.observe(viewLifecycleOwner) { profile: CardProfile? ->
            if (initialized)
                initialized = false
        }
        tabLayout = root.findViewById(R.id.cardsDots)!!
        cardSelectTitle = root.findViewById(R.id.cardSelectTitle)!!
        cardScroller = root.findViewById(R.id.cardsScroller)!!
        // Turning off clipping and keeping three pages offscreen on each side keeps neighbouring
        // cards laid out and drawn beside the current one.
        cardScroller.clipToPadding = false
        cardScroller.clipChildren = false
        cardScroller.offscreenPageLimit = 3
        compositePageTransformer = PageTransformerComposite()
        compositePageTransformer.transformers.add(ScalePageTransformer(2))
        cardScroller.setPageTransformer(compositePageTransformer)
        cardScroller.adapter = virtualCardAdapter
        cardScroller.isUserInputEnabled = true

        // The configure callback leaves each tab empty, so the tabs serve only as one dot per
        // adapter page.
        TabLayoutMediator(tabLayout, cardScroller) { _, _ ->
            return@TabLayoutMediator
        }.attach()
        // The first child of ViewPager2 is its inner RecyclerView; the safe cast and empty catch
        // leave overscroll unchanged if it is not.
        try {
            (cardScroller.getChildAt(0) as? RecyclerView)?.overScrollMode =
                View.OVER_SCROLL_NEVER
        } catch (e: java.lang.Exception) {
        }
        // A single profile gets 35dp top padding, while more profiles get 10dp.
        if (virtualCardViewModel.profilesLive.value!!.size > 1)
            issueCardDescription.setPadding(0, DimensionUtils.dp(10), 0, 0)
        else
            issueCardDescription.setPadding(0, DimensionUtils.dp(35), 0, 0)
        virtualCardAdapter.onItemClick = CallbackHandler(this, 26)
        cardScroller.registerOnPageChangeCallback(PageChangeHandler(this, 3))

        // Dots and title appear only with more than one displayed card; this counts the adapter's
        // displayedCards, not profilesLive.
        tabLayout.visibility =
            if (virtualCardAdapter.displayedCards.size > 1) View.VISIBLE else View.GONE
        cardSelectTitle.visibility =
            if (virtualCardAdapter.displayedCards.size > 1) View.VISIBLE else View.GONE


        // INVISIBLE keeps the payment method description's space in the layout while the
        // first-issue description is shown.
        paymethodDescriptionContainer.visibility = View.INVISIBLE
        firstIssueDescriptionContainer.visibility = View.VISIBLE
        button.visibility = View.VISIBLE
        button.text = getString(R.string.virtualCardIssueButton)

        // A positive price, for example 150, is passed through Formatters.formatPrice into
        // virtualCardIssuePriceText1; a price of 0 or less gives virtualCardIssuePriceText2.
        val price =
            if (virtualCardViewModel.getProfileIssuePrice(selectedProfile.id) > 0)
                getString(R.string.virtualCardIssuePriceText1).format(
                    Formatters.formatPrice(
                        requireActivity(),
                        virtualCardViewModel.getProfileIssuePrice(
                            selectedProfile.id
                        )
                    )
                )
                else
            getString(R.string.virtualCardIssuePriceText2)

        // A period of 0 selects virtualCardIssueLifetimeText2; any other value is formatted into
        // virtualCardIssueLifetimeText1.
        val lifetime =
            if (virtualCardViewModel.getProfilePeriod(selectedProfile.id) == 0)
                getString(R.string.virtualCardIssueLifetimeText2)
            else
                getString(R.string.virtualCardIssueLifetimeText1)
                    .format(
                        Formatters.formatPeriod(
                            requireActivity(),
                            virtualCardViewModel.getProfilePeriod(selectedProfile.id)
                        )
                    )

        // Built once from the profile chosen at creation; nothing in this method rebuilds the text
        // when selectedProfile changes.
        cardIssuePriceText.text = "$price $lifetime"
        button.setOnClickListener(
            PaymethodClickListener2(
                this,
                0
            )
        )
        return root
    }

    companion object {
        const val TAG = "VirtualCardFirstBannerBottomSheetDialogFragment"
    }


}
