/*
 * Shows a bottom sheet that offers to restore the virtual card. onCreateView inflates the layout,
 * asks the shared view model to reissue the card, binds the views, then calls updateCard to paint
 * the card preview; updateCard must run only after those lateinit views are bound. The preview
 * takes its name from cardProfile and its look from cardColor, whose artwork is either a hex color
 * or a Base64 image, falling back to the default color and then to the first palette color. Any
 * value posted to isVisibleLive dismisses the sheet, and the button forwards confirmation to the
 * view model.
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
import androidx.lifecycle.ViewModelProvider
import app.common2.Base64Codec
import app.common2.DeviceUtils
import app.common2.FeatureFlags
import app.common2.Formatters
import app.common2.SettingsStore2
import app.core.AppCore
import app.host.session.DimensionUtils as Units
import java.util.regex.Pattern
import ru.cyvezo.transport.R
import ru.cyvezo.transport.fragment.VirtualCardViewModel
import ru.cyvezo.transport.virtualcard.CardColor
import ru.cyvezo.transport.virtualcard.CardProfile

class VirtualCardRestoreDialogFragment(variant: Int) : ComponentFragment2(variant, 12, 0) {
    /**
     * Scoped to the host activity, so the sheet shares this instance with the activity and its
     * other fragments; the factory builds it with the application instance.
     */
    private val viewModel: VirtualCardViewModel by activityViewModels{
        ViewModelProvider.AndroidViewModelFactory(AppCore.getAppInstance())
    }

    private lateinit var button: Button
    private lateinit var cardLogoNumber: TextView
    private lateinit var cardName: TextView
    private lateinit var firstRestoreDescription: View
    private lateinit var selectCardDescription: View

    private lateinit var cardView: CardView
    private lateinit var cardOrnament: ImageView
    private lateinit var cardLogo: ImageView
    private var cardColor: CardColor? = null
    private var cardProfile: CardProfile? = null
    private var colorIndex: Int? = null
    /**
     * Kept so a recreated view can repaint the last number passed to updateCard; it stays empty
     * until then.
     */
    private var cardNumber: String = ""

    /**
     * Fills the preview from cardNumber plus the cardProfile and cardColor fields; it touches
     * lateinit views, so calling it before onCreateView binds them throws.
     */
    fun updateCard(cardNumber: String) {
        this.cardNumber = cardNumber
        button.visibility = View.VISIBLE
        cardLogoNumber.text = SettingsStore2.abbreviate(cardNumber, false)
        cardName.text =
            if (!cardProfile?.name.isNullOrEmpty()) cardProfile!!.name else getString(R.string.appBarTitleVirtualCard)
        // index is fixed at 0, so the bounds check fails and the first entry of
        // virtual_card_colors becomes the base color.
        cardView.setCardBackgroundColor(
            AppCore.getAppContext().resources.getIntArray(R.array.virtual_card_colors).let { colors ->
                val index: Int? = 0
                if (index != null && index > 0 && index < colors.size) colors[index] else colors[0]
            }
        )
        cardOrnament.setImageResource(R.drawable.img_card_ornament)
        cardLogo.visibility = View.VISIBLE
        if (cardColor != null) {
            try {
                if (!cardColor!!.artwork.isNullOrEmpty()) {
                    // Accepts exactly 3 or 6 hex digits without '#', e.g. "1a2b3c" becomes
                    // "#1a2b3c"; anything else is treated as Base64 image data.
                    val pattern = Pattern.compile("^(?:[0-9a-fA-F]{3}){1,2}$")
                    val matcher = pattern.matcher(cardColor!!.artwork!!)
                    if (matcher.matches()) {
                        cardView.setCardBackgroundColor(Color.parseColor("#${cardColor!!.artwork}"))
                        cardOrnament.setImageResource(R.drawable.img_card_ornament)
                    } else {
                        val decodedString = Base64Codec.decode(cardColor!!.artwork!!)
                        if (decodedString.isNotEmpty()) {
                            try {
                                // decodeByteArray returns null for bytes that are not an image;
                                // the !! below then throws, and the inner catch falls back to the
                                // default color.
                                val decodedByte = BitmapFactory.decodeByteArray(
                                    decodedString,
                                    0,
                                    decodedString.size
                                )
                                cardOrnament.setImageDrawable(
                                    BitmapDrawable(
                                        AppCore.getAppContext().resources,
                                        DeviceUtils.roundCorners(decodedByte!!, Units.dpToPx(0))
                                    )
                                )
                                // The artwork image takes the logo's place, so the logo is hidden
                                // but keeps its layout space.
                                cardLogo.visibility = View.INVISIBLE
                            } catch (e: Exception) {
                                // If default itself can't be parsed, this throws out of the catch
                                // to the outer handler, which uses the first palette color.
                                cardView.setCardBackgroundColor(Color.parseColor("#${cardColor!!.default}"))
                                cardOrnament.setImageResource(R.drawable.img_card_ornament)
                            }
                        } else {
                            cardView.setCardBackgroundColor(Color.parseColor("#${cardColor!!.default}"))
                            cardOrnament.setImageResource(R.drawable.img_card_ornament)
                        }
                    }
                } else {
                    cardView.setCardBackgroundColor(Color.parseColor("#${cardColor!!.default}"))
                    cardOrnament.setImageResource(R.drawable.img_card_ornament)
                }
            } catch (e: Exception) {
                cardView.setCardBackgroundColor(
                    AppCore.getAppContext().resources.getIntArray(R.array.virtual_card_colors).let { colors ->
                        val index: Int? = 0
                        if (index != null && index > 0 && index < colors.size) colors[index] else colors[0]
                    }
                )
                cardOrnament.setImageResource(R.drawable.img_card_ornament)
            }
        } else {
            // Without cardColor, only the stock ornament is set, and the base palette color from
            // above stays.
            cardOrnament.setImageResource(R.drawable.img_card_ornament)
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.virtual_card_restore_bottom_sheet, container, false)
        // Runs on every view creation, including recreation after configuration changes.
        viewModel.reissueCard()
        button = view.findViewById(R.id.createCardButton)
        firstRestoreDescription = view.findViewById(R.id.descriptionRestoreFirstReview)
        selectCardDescription = view.findViewById(R.id.descriptionRestoreSelectCard)
        val subtitle: TextView = view.findViewById(R.id.subtitle)
        subtitle.text = String.format(
            getString(R.string.virtualCardRestoreFirstDescription),
            Formatters.formatAmount(requireActivity(), FeatureFlags.getCardIssueRestoreValue())
        )
        cardLogoNumber = view.findViewById(R.id.VCardSubtitle)
        childFragmentManager
        cardView = view.findViewById(R.id.cardLogo)
        val cardLogoBody: CardView = view.findViewById(R.id.cardLogoBody)
        cardOrnament = view.findViewById(R.id.cardOrnament)
        cardLogo = view.findViewById(R.id.VCardImage)

        cardName = view.findViewById(R.id.VCardTitle)
        // Any value, true or false, dismisses the sheet; LiveData also replays its current value
        // to a new observer, so a value that is already set closes the sheet right away.
        viewModel.isVisibleLive.observe(viewLifecycleOwner) {
            dismiss()
        }

        // Uses the stored number, which is empty on first creation.
        updateCard(cardNumber)
        selectCardDescription.visibility = View.INVISIBLE
        firstRestoreDescription.visibility = View.VISIBLE

        button.visibility = View.VISIBLE
        button.text = getString(R.string.virtualCardRestoreDialogButton)
        button.setOnClickListener {
            viewModel.onRestoreCardConfirm()
        }
        return view
    }

    companion object {
        const val TAG: String = "VirtualCardRestoreBottomSheetDialogFragment"
    }
}
