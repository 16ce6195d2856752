/*
 * Shows a bottom-sheet dialog for editing a virtual card's name and colour while the card number
 * stays visible but fixed. onCreateView binds every view, fills the fields from number and
 * cardInfo, and wires eight colour swatches that write colorIndex and redraw the check marks
 * through showSelectedColor. Save passes the typed name and colorIndex to resultHandler and then
 * viewState, and delete passes vid and number to cardActionHandler; each callback is skipped when
 * unset, and both buttons dismiss the sheet.
 */
package app.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.common2.DeviceUtils
import app.common2.SettingsStore2
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import ru.cyvezo.transport.R
import ru.cyvezo.transport.virtualcard.VirtualCardVisualInfo

/**
 * vid and number come back unchanged through the callbacks, cardInfo gives the starting name and
 * colour, and readOnly hides colour selection.
 */
class VirtualCardBottomSheetFragment(val vid: String, val number: String, val cardInfo:
VirtualCardVisualInfo, val readOnly: Boolean, themeId: Int) :
ComponentFragment2(
themeId, 9, 0,
        ) {

    // элементы для выбора цвета карты...
    lateinit var color001: ImageView
    lateinit var color002: ImageView
    lateinit var color003: ImageView
    lateinit var color004: ImageView
    lateinit var color005: ImageView
    lateinit var color006: ImageView
    lateinit var color007: ImageView
    lateinit var color008: ImageView

    /**
     * Check marks, one per swatch; after any showSelectedColor call exactly one of them is
     * visible.
     */
    lateinit var selectColor001: ImageView
    lateinit var selectColor002: ImageView
    lateinit var selectColor003: ImageView
    lateinit var selectColor004: ImageView
    lateinit var selectColor005: ImageView
    lateinit var selectColor006: ImageView
    lateinit var selectColor007: ImageView
    lateinit var selectColor008: ImageView

    // Макет, на который надо перевести фокус, чтобы скрыть клавиатуру, при нажатии кнопки Готово
    lateinit var focus: LinearLayout

    // перекрывает поле ввода номера карты
    lateinit var numberShield: View

    /**
     * Both number views are made non-focusable and non-clickable in onCreateView, so the number is
     * shown but cannot be typed into.
     */
    lateinit var cardNumberInputLayout: TextInputLayout
    lateinit var cardNumberEditText: TextInputEditText
    lateinit var cardNameEditText: TextInputEditText

    // кнопки
    lateinit var buttonSave: Button
    lateinit var buttonDelete: Button

    /**
     * The initial 1 is overwritten with cardInfo.color in onCreateView without a range check, so a
     * stored 0 is saved back as 0 while the first swatch is marked.
     */
    @JvmField var colorIndex: Int = 1

    /** The card's id under the name the rename listeners use. */
    val virtualCardId: String
        get() = vid

    /**
     * Receives the saved name and colour as Pair(card id, VirtualCardVisualInfo(name, colour)); the
     * launcher (BottomSheetLauncher) sets it.
     */
    @JvmField var viewState: ((Any?) -> Any?)? = null

    /** Asks to delete the card (card id, card number); the launcher (BottomSheetLauncher) sets it. */
    @JvmField var cardActionHandler: ((Any?, Any?) -> Unit)? = null

    /**
     * Runs on save before viewState; skipped when null.
     */
    var resultHandler: ((name: String, color: Int) -> Unit)? = null

    // Показывает отметку только у выбранного цвета
    fun showSelectedColor(color: Int) {
        // All marks are hidden first so a previous selection does not stay lit beside the new one.
        selectColor001.visibility = ImageView.INVISIBLE
        selectColor002.visibility = ImageView.INVISIBLE
        selectColor003.visibility = ImageView.INVISIBLE
        selectColor004.visibility = ImageView.INVISIBLE
        selectColor005.visibility = ImageView.INVISIBLE
        selectColor006.visibility = ImageView.INVISIBLE
        selectColor007.visibility = ImageView.INVISIBLE
        selectColor008.visibility = ImageView.INVISIBLE

        // Values outside 1 to 8 fall to else: color 9 marks the first swatch, but the caller's
        // colorIndex stays 9.
        when (color) {
            1 -> selectColor001.visibility = ImageView.VISIBLE
            2 -> selectColor002.visibility = ImageView.VISIBLE
            3 -> selectColor003.visibility = ImageView.VISIBLE
            4 -> selectColor004.visibility = ImageView.VISIBLE
            5 -> selectColor005.visibility = ImageView.VISIBLE
            6 -> selectColor006.visibility = ImageView.VISIBLE
            7 -> selectColor007.visibility = ImageView.VISIBLE
            8 -> selectColor008.visibility = ImageView.VISIBLE
            else -> {
                selectColor001.visibility = ImageView.VISIBLE
            }
        }
    }

    /**
     * DialogStyle is set here, before the dialog is built, so it applies to that dialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    /**
     * Every lateinit view is assigned here, so showSelectedColor and the click handlers may run
     * only after this method has run.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val rootView = inflater.inflate(R.layout.virtual_card_bottom_sheet, container, false)

        focus = rootView.findViewById(R.id.focus)

        numberShield = rootView.findViewById(R.id.numberShield)
        val holderView = rootView.findViewById<View>(R.id.holderView)
        val holderLayout = holderView.layoutParams as ConstraintLayout.LayoutParams

        root = rootView.findViewById(R.id.favoriteBottomSheetRoot)
        cardNumberInputLayout = rootView.findViewById(R.id.cardNumberInputLayout)
        cardNumberEditText = rootView.findViewById(R.id.editCardNumber)
        val cardNameInputLayout: TextInputLayout = rootView.findViewById(R.id.cardNameInputLayout)
        cardNameEditText = rootView.findViewById(R.id.editCardName)
        // An empty number leaves the field as the layout defines it; otherwise the text from
        // SettingsStore2.abbreviate is shown, not the raw number.
        number?.let {
            if (it.isNotEmpty()) {
                cardNumberEditText.setText(SettingsStore2.abbreviate(it, false))
            }
        }

        // The watchers are attached after setText, so filling in the number does not trigger them.
        val inputTextSize = cardNumberEditText.textSize
        cardNumberEditText.addTextChangedListener(CardNumberTextWatcher(this, inputTextSize, 2))

        cardNumberEditText.addTextChangedListener(FieldTextWatcher(this, 1))
        buttonSave = rootView.findViewById(R.id.buttonSave)

        // Установка прослушивателя событий на кнопку
        buttonSave.setOnClickListener {
            // The name is read at click time; viewState gets Pair(vid, VirtualCardVisualInfo(name,
            // colorIndex)), and the sheet closes even when neither callback is set.
            resultHandler?.invoke(cardNameEditText.text.toString(), colorIndex)
            viewState?.invoke(Pair(vid, VirtualCardVisualInfo(cardNameEditText.text.toString(), colorIndex)))
            dismiss()
        }

        buttonDelete = rootView.findViewById(R.id.buttonDelete)
        // Установка прослушивателя событий на кнопку
        buttonDelete.setOnClickListener {
            cardActionHandler?.invoke(vid, number)
            dismiss()
        }
        // The delete button starts hidden, so the sheet opens with only the save action shown.
        buttonDelete.visibility = Button.GONE
        buttonSave.setText(getString(R.string.virtualCardEditSaveButtom))

        // номер карты изменить нельзя
        cardNumberEditText.isFocusable = false
        cardNumberEditText.isSelected = false
        cardNumberEditText.isClickable = false
        cardNumberInputLayout.isClickable = false
        cardNumberInputLayout.isSelected = false
        cardNumberInputLayout.isFocusable = false
        numberShield.visibility = View.VISIBLE
        // The empty listener makes the shield clickable, so it takes the taps meant for the number
        // field beneath it.
        numberShield.setOnClickListener {
        }

        // A null or empty stored name keeps the name field as laid out.
        cardInfo.name?.let {
            if (it.isNotEmpty()) {
                cardNameEditText.setText(cardInfo.name)
            }
        }
        // Returning true consumes Done; any other action returns false and keeps the editor's
        // default handling.
        cardNameEditText.setOnEditorActionListener { v: TextView, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                focus.requestFocus()
                return@setOnEditorActionListener true
            }
            false
        }

        color001 = rootView.findViewById(R.id.fav1)
        color002 = rootView.findViewById(R.id.fav2)
        color003 = rootView.findViewById(R.id.fav3)
        color004 = rootView.findViewById(R.id.fav4)
        color005 = rootView.findViewById(R.id.fav5)
        color006 = rootView.findViewById(R.id.fav6)
        color007 = rootView.findViewById(R.id.fav7)
        color008 = rootView.findViewById(R.id.fav8)

        // Swatch n is drawn with createVirtualCardOvalIcon(n) and sets colorIndex to n, so
        // position and saved colour number match.
        color001.setImageDrawable(DeviceUtils.createVirtualCardOvalIcon(1))
        color002.setImageDrawable(DeviceUtils.createVirtualCardOvalIcon(2))
        color003.setImageDrawable(DeviceUtils.createVirtualCardOvalIcon(3))
        color004.setImageDrawable(DeviceUtils.createVirtualCardOvalIcon(4))
        color005.setImageDrawable(DeviceUtils.createVirtualCardOvalIcon(5))
        color006.setImageDrawable(DeviceUtils.createVirtualCardOvalIcon(6))
        color007.setImageDrawable(DeviceUtils.createVirtualCardOvalIcon(7))
        color008.setImageDrawable(DeviceUtils.createVirtualCardOvalIcon(8))

        selectColor001 = rootView.findViewById(R.id.fav1_select)
        selectColor002 = rootView.findViewById(R.id.fav2_select)
        selectColor003 = rootView.findViewById(R.id.fav3_select)
        selectColor004 = rootView.findViewById(R.id.fav4_select)
        selectColor005 = rootView.findViewById(R.id.fav5_select)
        selectColor006 = rootView.findViewById(R.id.fav6_select)
        selectColor007 = rootView.findViewById(R.id.fav7_select)
        selectColor008 = rootView.findViewById(R.id.fav8_select)

        // The value is stored before the marks are redrawn, so the saved colour and the shown mark
        // agree.
        color001.setOnClickListener { colorIndex = 1 ; showSelectedColor(colorIndex)}
        color002.setOnClickListener { colorIndex = 2 ; showSelectedColor(colorIndex)}
        color003.setOnClickListener { colorIndex = 3 ; showSelectedColor(colorIndex)}
        color004.setOnClickListener { colorIndex = 4 ; showSelectedColor(colorIndex)}
        color005.setOnClickListener { colorIndex = 5 ; showSelectedColor(colorIndex)}
        color006.setOnClickListener { colorIndex = 6 ; showSelectedColor(colorIndex)}
        color007.setOnClickListener { colorIndex = 7 ; showSelectedColor(colorIndex)}
        color008.setOnClickListener { colorIndex = 8 ; showSelectedColor(colorIndex)}

        colorIndex = cardInfo.color
        showSelectedColor(colorIndex)

        // Read-only hides only the colour picker and its label; the name stays editable and save
        // still returns cardInfo.color.
        if (readOnly) {
            val textColorLabel = rootView.findViewById<TextView>(R.id.textColor)
            val colorSelect = rootView.findViewById<View>(R.id.colorSelector)
            textColorLabel.visibility = View.GONE
            colorSelect.visibility = View.GONE
        }

        // Focus lands on the plain layout so neither text field starts focused.
        focus.requestFocus()
        return rootView
    }

    companion object {
        const val TAG = "VirtualCardBottomSheetDialogFragment"
    }
}
