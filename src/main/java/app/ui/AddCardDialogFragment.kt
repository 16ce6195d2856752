/*
 * Builds and runs a dialog for adding or editing a saved card. The constructor takes the existing
 * cards, optional length hints, a preset number, name and color, and an edit flag. onCreateView
 * inflates the layout, binds every view into the lateinit fields, limits and fills the number
 * field, attaches watchers and click handlers, and finally picks the starting color. The eight
 * palette icons and the eight selection markers are paired by position. updateColorSelection shows
 * exactly one marker for selectedColor, and it reads lateinit fields, so it may only run after
 * onCreateView has bound them.
 */
package app.ui

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.common2.DeviceUtils
import app.common2.FeatureFlags
import app.common2.SettingsStore2
import app.ui2.TagLogClickListener
import kotlin.Function1
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import ru.cyvezo.transport.R
import ru.cyvezo.transport.api.models.favorite.FavoriteCardItem

/**
 * colors is only read for its largest value when sizing the number field; when it is null or
 * empty, no length filter is added. cards is only read, both to collect used colors and in
 * containsCardNumber.
 */
class AddCardDialogFragment(
    val cards: List<FavoriteCardItem>,
    val colors: List<Int>?,
    @JvmField val cardNumber: String?,
    val cardName: String?,
    val initialColor: Int?,
    val isEdit: Boolean,
    mode: Int
) : ComponentFragment2(mode, 2, 0) {

    var cardListener: Function1<FavoriteCardItem, Unit>? = null
    @JvmField var cardNameListener: Function1<String, Any?>? = null

    /** The launcher's delete-confirmation callback, which takes the card number as any value. */
    fun setCardNameListener(listener: (Any?) -> Any?) {
        // A function that accepts Any? can also accept any String, so this listener fits the
        // String-typed field without a wrapper.
        cardNameListener = listener
    }

    lateinit var focus: LinearLayout
    lateinit var numberShield: View

    lateinit var cardNumberInputLayout: TextInputLayout
    lateinit var cardNumberEditText: TextInputEditText
    lateinit var cardNameEditText: TextInputEditText

    lateinit var buttonSave: Button
    lateinit var buttonRemove: Button

    lateinit var color001: ImageView
    lateinit var color002: ImageView
    lateinit var color003: ImageView
    lateinit var color004: ImageView
    lateinit var color005: ImageView
    lateinit var color006: ImageView
    lateinit var color007: ImageView
    lateinit var color008: ImageView

    lateinit var selectColor001: ImageView
    lateinit var selectColor002: ImageView
    lateinit var selectColor003: ImageView
    lateinit var selectColor004: ImageView
    lateinit var selectColor005: ImageView
    lateinit var selectColor006: ImageView
    lateinit var selectColor007: ImageView
    lateinit var selectColor008: ImageView

    /**
     * Palette position from 1 to 8. It starts at 1, and onCreateView replaces it with the preset
     * or a random pick before any marker is shown.
     */
    @JvmField var selectedColor = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it is called here rather
        // than in onCreateView.
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val view: View = inflater.inflate(R.layout.favorite_bottom_sheet, container, false)

        focus = view.findViewById(R.id.focus)
        numberShield = view.findViewById(R.id.numberShield)
        val holderView: View = view.findViewById(R.id.holderView)
        val layoutParams: ConstraintLayout.LayoutParams = holderView.layoutParams as ConstraintLayout.LayoutParams
        // root is not declared in this class, so it belongs to the parent; here it is pointed at
        // the sheet's root view.
        root = view.findViewById(R.id.favoriteBottomSheetRoot)

        cardNumberInputLayout = view.findViewById(R.id.cardNumberInputLayout)
        cardNumberEditText = view.findViewById(R.id.editCardNumber)
        val cardNameInputLayout: TextInputLayout = view.findViewById(R.id.cardNameInputLayout)
        cardNameEditText = view.findViewById(R.id.editCardName)

        // Set max length for card number field
        if (!colors.isNullOrEmpty()) {
            // Only the largest of the flag's values is used.
            val maxCount = (FeatureFlags.getCardNumbers() as List<Int>).maxOrNull()
            // Example: values [12, 16] have a maximum of 16, which is above 12, so the limit is 16
            // characters. Values [10] with colors [2, 7] give 10 + ceil(7 / 3.0) - 1 = 10 + 3 - 1
            // = 12.
            val filter: InputFilter = if (maxCount != null && maxCount > 12) {
                InputFilter.LengthFilter(maxCount)
            } else {
                val base = maxCount!!.toDouble()
                val maxColor = colors.maxOrNull()!!
                InputFilter.LengthFilter(
                    (base + Math.ceil(maxColor / 3.0) - 1).toInt()
                )
            }
            val existing = cardNumberEditText.filters
            // copyOf makes the array one slot larger, so any filters already on the field are kept
            // and the length limit is appended at the end instead of replacing them.
            val newFilters = existing.copyOf(existing.size + 1)
            newFilters[newFilters.size - 1] = filter
            cardNumberEditText.filters = newFilters
        }

        if (!cardNumber.isNullOrEmpty()) {
            // The preset number is set before the watchers below are attached, so filling it in
            // does not trigger them.
            cardNumberEditText.setText(SettingsStore2.abbreviate(cardNumber, false))
        }

        // The size is read before any watcher is added, so the first watcher receives the field's
        // original text size.
        val textSize = cardNumberEditText.textSize
        // TextView calls text watchers in the order they were added, so these three run in this
        // sequence on every change.
        cardNumberEditText.addTextChangedListener(CardNumberTextWatcher(this, textSize, 1))
        cardNumberEditText.addTextChangedListener(CardNumberWatcher2(this, 1))
        cardNumberEditText.addTextChangedListener(CardNumberWatcher2(this, 0))

        buttonSave = view.findViewById(R.id.buttonSave)
        buttonSave.setOnClickListener(OptionClickListener(this, 0))

        buttonRemove = view.findViewById(R.id.buttonDelete)
        buttonRemove.setOnClickListener(OptionClickListener(this, 3))

        // Of the two buttons, only the save button's label differs between edit and add.
        if (isEdit) {
            buttonRemove.visibility = View.GONE
            buttonSave.text = getString(R.string.favoriteCardDialogSaveEdit)
        } else {
            buttonRemove.visibility = View.GONE
            buttonSave.text = getString(R.string.favoriteCardDialogSave)
        }

        // A preset number locks the field: the text field and its layout both stop taking focus
        // and clicks, and the shield view is shown with its own click handler.
        if (!cardNumber.isNullOrEmpty()) {
            cardNumberEditText.isFocusable = false
            cardNumberEditText.isSelected = false
            cardNumberEditText.isClickable = false
            cardNumberInputLayout.isClickable = false
            cardNumberInputLayout.isSelected = false
            cardNumberInputLayout.isFocusable = false
            numberShield.visibility = View.VISIBLE
            numberShield.setOnClickListener(TagLogClickListener(28))
        }

        if (!cardName.isNullOrEmpty()) {
            cardNameEditText.setText(cardName)
        }

        cardNameEditText.setOnEditorActionListener(FormEditorActionListener(this, 3))

        color001 = view.findViewById(R.id.fav1)
        color002 = view.findViewById(R.id.fav2)
        color003 = view.findViewById(R.id.fav3)
        color004 = view.findViewById(R.id.fav4)
        color005 = view.findViewById(R.id.fav5)
        color006 = view.findViewById(R.id.fav6)
        color007 = view.findViewById(R.id.fav7)
        color008 = view.findViewById(R.id.fav8)

        // Each icon is drawn from its palette position 1 to 8, the same numbering that
        // selectedColor and updateColorSelection use.
        color001.setImageDrawable(DeviceUtils.createFavoriteOvalIcon(1))
        color002.setImageDrawable(DeviceUtils.createFavoriteOvalIcon(2))
        color003.setImageDrawable(DeviceUtils.createFavoriteOvalIcon(3))
        color004.setImageDrawable(DeviceUtils.createFavoriteOvalIcon(4))
        color005.setImageDrawable(DeviceUtils.createFavoriteOvalIcon(5))
        color006.setImageDrawable(DeviceUtils.createFavoriteOvalIcon(6))
        color007.setImageDrawable(DeviceUtils.createFavoriteOvalIcon(7))
        color008.setImageDrawable(DeviceUtils.createFavoriteOvalIcon(8))

        selectColor001 = view.findViewById(R.id.fav1_select)
        selectColor002 = view.findViewById(R.id.fav2_select)
        selectColor003 = view.findViewById(R.id.fav3_select)
        selectColor004 = view.findViewById(R.id.fav4_select)
        selectColor005 = view.findViewById(R.id.fav5_select)
        selectColor006 = view.findViewById(R.id.fav6_select)
        selectColor007 = view.findViewById(R.id.fav7_select)
        selectColor008 = view.findViewById(R.id.fav8_select)

        // The option codes here do not follow palette order (icon 7 uses 1, icon 8 uses 2), so any
        // change must keep each icon matched to the code its click is handled by.
        color001.setOnClickListener(OptionClickListener(this, 4))
        color002.setOnClickListener(OptionClickListener(this, 5))
        color003.setOnClickListener(OptionClickListener(this, 6))
        color004.setOnClickListener(OptionClickListener(this, 7))
        color005.setOnClickListener(OptionClickListener(this, 8))
        color006.setOnClickListener(OptionClickListener(this, 9))
        color007.setOnClickListener(OptionClickListener(this, 1))
        color008.setOnClickListener(OptionClickListener(this, 2))

        // Determine used colors from existing cards
        val usedColors: MutableList<Int> = ArrayList()
        for (card in cards) {
            // A card without a color records nothing, since it takes no palette color. Each color
            // is recorded once, so only distinct palette colors count toward the size test below.
            val color = card.color ?: continue
            if (!usedColors.contains(color)) {
                usedColors.add(color)
            }
        }

        // Without a preset color, pick a random one not used yet (any, once all are used)
        val colorInt: Int = if (initialColor == null) {
            val available: MutableList<Int> = ArrayList()
            val range = 1..8 step 1
            for (i in range) {
                // Example: used colors {1, 3} leave 2, 4, 5, 6, 7 and 8 available. Once eight
                // distinct colors are recorded, every position is available again. The size test
                // counts every recorded value, including any outside 1 to 8.
                if (usedColors.size >= 8 || !usedColors.contains(i)) {
                    available.add(i)
                }
            }
            // available is never empty here. Fewer than eight distinct used values cannot cover
            // all of 1 to 8, so at least one stays free; with eight or more, all eight positions
            // are added.
            available.random()
        } else {
            // A preset color is used as given, even when another card already has it.
            initialColor
        }

        selectedColor = colorInt
        updateColorSelection(selectedColor)

        // Focus is requested on the focus container rather than on either text field.
        focus.requestFocus()
        return view
    }

    /**
     * Linear scan that compares each card's number with ==, which is value equality in Kotlin. It
     * returns false for an empty card list.
     */
    fun containsCardNumber(number: String?): Boolean {
        for (card in cards) {
            if (card.number == number) return true
        }
        return false
    }

    /**
     * All eight markers are hidden first so no earlier selection stays visible, then one is shown.
     * Any index outside 1 to 8, such as 0, shows the first marker.
     */
    fun updateColorSelection(index: Int) {
        selectColor001.visibility = View.INVISIBLE
        selectColor002.visibility = View.INVISIBLE
        selectColor003.visibility = View.INVISIBLE
        selectColor004.visibility = View.INVISIBLE
        selectColor005.visibility = View.INVISIBLE
        selectColor006.visibility = View.INVISIBLE
        selectColor007.visibility = View.INVISIBLE
        selectColor008.visibility = View.INVISIBLE
        when (index) {
            1 -> selectColor001.visibility = View.VISIBLE
            2 -> selectColor002.visibility = View.VISIBLE
            3 -> selectColor003.visibility = View.VISIBLE
            4 -> selectColor004.visibility = View.VISIBLE
            5 -> selectColor005.visibility = View.VISIBLE
            6 -> selectColor006.visibility = View.VISIBLE
            7 -> selectColor007.visibility = View.VISIBLE
            8 -> selectColor008.visibility = View.VISIBLE
            else -> selectColor001.visibility = View.VISIBLE
        }
    }

    companion object {
        const val TAG: String = "FavoriteBottomSheetDialogFragment"
    }
}
