/*
 * Bottom sheet that previews the virtual card being issued and shows its extension price and
 * lifetime. onCreateView copies the pending card's fields from the activity-shared issue model and
 * clears that model, keeping only the card number. It then paints the card from those fields and
 * fills in text from the extend prices held by VirtualCardViewModel. continueIssue hands the
 * stored number and ids to VirtualCardViewModel.issueCard and closes the sheet. Both view models
 * are scoped to the activity, so their state is shared with the other issue screens.
 */
package app.ui

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.activityViewModels
import app.common2.Base64Codec
import app.common2.DeviceUtils
import app.common2.FeatureFlags
import app.common2.Formatters
import app.common2.SettingsStore2
import app.host.session.DimensionUtils
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import java.util.regex.Pattern
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.FastPayActivity
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.activity.SharedVirtualCardIssueViewModel
import ru.cyvezo.transport.fragment.VirtualCardViewModel

class VirtualCardContinueSheet(
    layout_id: Int,
) : BaseBottomSheet(layout_id, 10, 0) {

    private val sharedViewModel: SharedVirtualCardIssueViewModel by activityViewModels()

    private val virtualCardViewModel: VirtualCardViewModel by activityViewModels()

    lateinit var priceDescriptionContainer: View
    lateinit var paymethodDescriptionContainer: View
    private lateinit var cardIssuePriceText: TextView
    private lateinit var cardLifetimeText: TextView
    lateinit var bankCardPaymethod: CardView
    lateinit var sbpPaymethod: CardView

    private lateinit var cardLogoNumber: TextView
    lateinit var button: Button
    private lateinit var cardLogoName: TextView

    private lateinit var cardLogoBg: CardView
    private lateinit var cardOrnament: ImageView
    private lateinit var cardLogo: ImageView


    /**
     * Locale.US fixes the decimal separator to a dot, and "#.##" keeps at most two fraction
     * digits, for example 12.5 gives "12.5" and 3.456 gives "3.46".
     */
    @JvmField val priceFormat: DecimalFormat =
        DecimalFormat("#.##", DecimalFormatSymbols(Locale.US))

    /** The issue state shared by the issue screens (the extend sheet's listeners read it). */
    fun sharedViewModel(): SharedVirtualCardIssueViewModel = sharedViewModel

    /** The activity's virtual card model. */
    fun virtualCardViewModel(): VirtualCardViewModel = virtualCardViewModel

    /**
     * The host activity is cast without a check, so it must be a FastPayActivity while
     * App.isOnline is true and a NewMainActivity otherwise.
     */
    fun continueIssue() {
        if (App.isOnline) {
            (requireActivity() as FastPayActivity).showCardSelection(false)
        } else {
            (requireActivity() as NewMainActivity).refreshState()
        }
        // sourceId and targetId are force-unwrapped, so both must be set on the shared model
        // before this runs, or it throws before dismiss.
        virtualCardViewModel.issueCard(
            sharedViewModel.cardNumber,
            sharedViewModel.sourceId!!,
            sharedViewModel.targetId!!
        )
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val view =
            inflater.inflate(R.layout.virtual_card_continue_bottom_sheet, container, false)

        button = view.findViewById(R.id.createCardButton)
        priceDescriptionContainer = view.findViewById(R.id.descriptionIssuePrice)
        paymethodDescriptionContainer = view.findViewById(R.id.descriptionIssuePaymethod)
        cardIssuePriceText = view.findViewById(R.id.subtitlePrice)
        cardLifetimeText = view.findViewById(R.id.lifetimePrice)
        bankCardPaymethod = view.findViewById(R.id.bankCardButton)
        sbpPaymethod = view.findViewById(R.id.sbpButton)
        // Each payment method card is shown only when its feature flag is on; GONE also frees its
        // layout space.
        if (FeatureFlags.hasCardIssuePurchaseZero()) {
            bankCardPaymethod.visibility = View.VISIBLE
        } else {
            bankCardPaymethod.visibility = View.GONE
        }
        if (FeatureFlags.hasCardIssuePurchaseOne()) {
            sbpPaymethod.visibility = View.VISIBLE
        } else {
            sbpPaymethod.visibility = View.GONE
        }

        // These fields are read into locals before clearState, so the rest of this method keeps
        // using them; only cardNumber is written back to the shared model.
        val cardNumber = sharedViewModel.cardNumber
        val cardName = sharedViewModel.cardName
        val virtualCardColorIndex = sharedViewModel.colorIndex
        val cardProfile = sharedViewModel.cardProfile
        val cardColor = sharedViewModel.cardColor

        sharedViewModel.clearState()
        sharedViewModel.cardNumber = cardNumber

        cardLogoNumber = view.findViewById(R.id.VCardSubtitle)
        cardLogoName = view.findViewById(R.id.VCardTitle)
        cardLogoBg = view.findViewById(R.id.cardLogo)
        cardOrnament = view.findViewById(R.id.cardOrnament)
        cardLogo = view.findViewById(R.id.VCardImage)

        val colorArray = App.getAppContext().resources.getIntArray(
            R.array.virtual_card_colors
        )
        // Index 0 and any out-of-range index both fall back to the first entry, for example index
        // 3 of five colors picks colorArray[3], while -1 or 5 picks colorArray[0]; the array must
        // not be empty.
        val virtualCardColor =
            if (virtualCardColorIndex > 0 && virtualCardColorIndex < colorArray.size) colorArray[virtualCardColorIndex]
            else colorArray[0]

        // This indexed color is the baseline, and the artwork branches below may overwrite it;
        // with a null cardColor it stays.
        cardLogoBg.setCardBackgroundColor(virtualCardColor)

        cardColor.let { cardColor ->
            var picData: ByteArray? = null

            if (cardColor != null) {
                try {
                    // With no artwork, the default hex string is used after a "#" prefix; if
                    // parsing throws, the catch leaves picData null and the indexed color is
                    // reapplied below.
                    if (cardColor.artwork == null || cardColor.artwork.isEmpty()) {
                        cardLogoBg.setCardBackgroundColor(
                            Color.parseColor("#" + cardColor.default)
                        )
                        return@let
                    }

                    // Artwork that is only a 3- or 6-digit hex string is read as a plain color,
                    // for example "1a2b3c" becomes "#1a2b3c".
                    val matcher =
                        Pattern.compile("^(?:[0-9a-fA-F]{3}){1,2}$").matcher(cardColor.artwork)
                    if (matcher.matches()) {
                        cardLogoBg.setCardBackgroundColor(
                            Color.parseColor("#" + cardColor.artwork)
                        )
                        return@let
                    }
                    // Any other artwork is treated as Base64 image data; an empty decode result
                    // falls back to the default color.
                    val bytes =
                        Base64Codec.decode(cardColor.artwork)
                    if (bytes.isEmpty()) {
                        cardLogoBg.setCardBackgroundColor(
                            Color.parseColor("#" + cardColor.default)
                        )
                        return@let
                    }
                    picData = bytes
                } catch (ignored: Exception) {
                    // falls back to the indexed color below
                }
                if (picData != null) {
                    try {
                        // decodeByteArray yields null for bytes it cannot read, so the
                        // force-unwrap throws into the catch, which tries the default color with
                        // the stock ornament and, failing that, the indexed color.
                        val decodedByte =
                            BitmapFactory.decodeByteArray(picData, 0, picData.size)
                        val res = App.getAppContext().resources
                        val roundedBitmap =
                            DeviceUtils.roundCorners(decodedByte!!, DimensionUtils.dpToPx(0))
                        cardOrnament.setImageDrawable(
                            BitmapDrawable(
                                res,
                                roundedBitmap
                            )
                        )
                        // The artwork replaces the ornament, so the logo image is hidden but keeps
                        // its space.
                        cardLogo.visibility = View.INVISIBLE
                    } catch (ignored: Exception) {
                        try {
                            cardLogoBg.setCardBackgroundColor(
                                Color.parseColor("#" + cardColor.default)
                            )
                            cardOrnament.setImageResource(R.drawable.img_card_ornament)
                        } catch (ignored: Exception) {
                            val colorArray2: IntArray =
                                App.getAppContext().resources.getIntArray(
                                    R.array.virtual_card_colors
                                )
                            val color =
                                if (virtualCardColorIndex > 0 && virtualCardColorIndex < colorArray2.size) colorArray2[virtualCardColorIndex]
                                else colorArray2[0]
                            cardLogoBg.setCardBackgroundColor(color)
                            cardOrnament.setImageResource(R.drawable.img_card_ornament)
                        }
                    }
                } else {
                    // Reached when the artwork handling threw before any image bytes were stored.
                    val colorArray2: IntArray =
                        App.getAppContext().resources.getIntArray(
                            R.array.virtual_card_colors
                        )
                    val color =
                        if (virtualCardColorIndex > 0 && virtualCardColorIndex < colorArray2.size) colorArray2[virtualCardColorIndex]
                        else colorArray2[0]
                    cardLogoBg.setCardBackgroundColor(color)
                    cardOrnament.setImageResource(R.drawable.img_card_ornament)
                }
            }
        }

        // The name falls back in order: the shared cardName if non-empty, then the profile's
        // non-empty name, else the layout's own text stays.
        if (cardName.isNotEmpty()) cardLogoName.text = cardName
        else if (cardProfile?.name == null || cardProfile.name.isEmpty()) {
        } else {
            cardLogoName.text = cardProfile.name
        }

        cardLogoNumber.text = SettingsStore2.abbreviate(cardNumber, false)

        priceDescriptionContainer.setVisibility(View.VISIBLE)
        // INVISIBLE keeps the payment method description's space reserved while it is hidden.
        paymethodDescriptionContainer.setVisibility(View.INVISIBLE)
        button.setVisibility(View.VISIBLE)
        button.setText(getString(R.string.virtualCardExtendDialogButton))
        button.setOnClickListener(
            com.google.android.material.snackbar.a_2(
                24,
                this,
                cardProfile
            )
        )

        // A null profile uses id 0; a price above zero is formatted into the price text, and zero
        // or less shows the alternative text.
        cardIssuePriceText.text = if (virtualCardViewModel.getExtendPrice(
                cardProfile?.id ?: 0
            ) > 0
        ) String.format(
            getString(R.string.virtualCardExtendPriceText1),
            Formatters.formatPrice(
                requireActivity(),
                virtualCardViewModel.getExtendPrice(cardProfile?.id ?: 0)
            )
        ) else getString(
            R.string.virtualCardExtendPriceText2
        )

        // The period text is shown only when extendPricesLive holds an entry for the profile id
        // with a non-zero period; a null map, a missing entry or a zero period all show the
        // alternative text.
        cardLifetimeText.setText(
            if ((virtualCardViewModel.extendPricesLive.value
                    ?.get(cardProfile?.id ?: 0) != null) && virtualCardViewModel.extendPricesLive.value
                    ?.get(
                        cardProfile?.id ?: 0
                    )!!.period != 0
            ) String.format(
                getString(R.string.virtualCardExtendLifetimeText1),
                Formatters.formatPeriod(
                    requireActivity(),
                    virtualCardViewModel.extendPricesLive.value?.get(cardProfile?.id ?: 0)?.period ?: 0
                )
            ) else getString(
                R.string.virtualCardExtendLifetimeText2
            )
        )


        return view
    }

    companion object {
        /**
         * Tag string that identifies this sheet.
         */
        val TAG = "VirtualCardContinueBottomSheetDialogFragment"
    }
}
