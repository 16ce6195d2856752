/*
 * A fragment with a card-number field, a favourites list and a balance button. onCreateView binds
 * the views, limits the field's length using FeatureFlags.getCardNumbers, and wires the field,
 * icons and button to listeners. It also subscribes fifteen LiveData streams to
 * TransportCardObserver instances, each told apart by an integer kind. Three of the four view
 * models are activity-scoped and shared with other screens, and one belongs to this fragment. The
 * keyboard listener added in onCreateView is removed in onDestroyView.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.cardview.widget.CardView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.common2.FeatureFlags
import app.ui2.KeyboardLayoutListener
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.launch
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.activity.SharedCardInfoViewModel
import ru.cyvezo.transport.fragment.CardNumberFragmentViewModel
import ru.cyvezo.transport.fragment.FavoriteCardsViewModel
import ru.cyvezo.transport.fragment.VirtualCardViewModel

class CardNumberFragment : HiltBaseFragment() {
	
	companion object {
        const val STATE_IDLE = 0
	}
	
	@JvmField var cardList = listOf<Any>()
	lateinit var fragmentRootView: View
	lateinit var cardBody: CardView
	lateinit var scrollView: ScrollView
	lateinit var cardNumberInputLayout: TextInputLayout
	lateinit var cardNumberEditText: TextInputEditText
	lateinit var imageAction: ImageView
	lateinit var imageBalance: ImageView
	lateinit var favoriteList: LinearLayout
	lateinit var balanceButtonFrame: LinearLayout
	lateinit var balanceButton: Button
	lateinit var loadIndicator: View
	lateinit var pagerAdapter: BottomSheetLauncher
	@JvmField var hasFocusRequest = false
	/**
	 * This holds the exact instance registered in onCreateView, so onDestroyView can remove that
	 * same object.
	 */
	private var keyboardLayoutListener: KeyboardLayoutListener? = null
	
	/**
	 * This model is scoped to the fragment and is recreated along with it. The three models below
	 * come from the activity and keep their state across fragment instances.
	 */
	val cardNumberViewModel: CardNumberFragmentViewModel by viewModels()
	val sharedCardInfoViewModel: SharedCardInfoViewModel by activityViewModels()
	val favoriteCardsViewModel: FavoriteCardsViewModel by activityViewModels()
	val virtualCardViewModel: VirtualCardViewModel by activityViewModels()

	override fun onAttach(context: Context) {
    	super.onAttach(context)
    	// This runs at attach, before onCreateView registers any observers, so favourite syncing
    	// is already off when the views subscribe.
    	favoriteCardsViewModel.setAutoSync(false)
    }

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState:	Bundle?): View {
    	
    	super.onCreateView(inflater, container, savedInstanceState)
		// The flag is reset each time a view is created, so a new view does not start in the
		// updating state.
		virtualCardViewModel.isUpdating = false
		// This cast assumes the host is NewMainActivity; any other host throws ClassCastException
		// here.
		val activity = this.activity as NewMainActivity
    	pagerAdapter = BottomSheetLauncher(childFragmentManager, activity.screenMode(), favoriteCardsViewModel, requireContext())
    	val rootView = inflater.inflate(R.layout.fragment_card_number, container, false)
    	cardBody = rootView.findViewById(R.id.cardNumberBody)
    	scrollView = rootView.findViewById(R.id.scroll)
    	loadIndicator = rootView.findViewById(R.id.loadIndicator)
    	cardNumberInputLayout = rootView.findViewById(R.id.cardNumberInputLayout)
    	cardNumberEditText = rootView.findViewById(R.id.editCardNumber)
    	// The field's original text size is read before the watcher is attached, so
    	// CardNumberTextWatcher gets the starting size.
    	val textSize = cardNumberEditText.textSize
    	imageAction = rootView.findViewById(R.id.numberAction)
    	imageBalance = rootView.findViewById(R.id.numberBalance)
    	favoriteList = rootView.findViewById(R.id.favoriteList)
    	balanceButtonFrame = rootView.findViewById(R.id.balanceButtonFrame)
    	balanceButton = rootView.findViewById(R.id.buttonBalance)
    	fragmentRootView = rootView.findViewById(R.id.fragmentRoot)
    	// The listener is attached to the fragment root's tree observer, so it fires on every
    	// layout pass, including when the keyboard opens or closes.
    	val layoutListener = KeyboardLayoutListener(this, 2)
    	keyboardLayoutListener = layoutListener
    	fragmentRootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    	// initializes the view model
    	cardNumberViewModel
    	val filter: InputFilter.LengthFilter?
    	if ((FeatureFlags.getCardNumbers() as List<Int>).isNotEmpty()) {
    		val maxLength = (FeatureFlags.getCardNumbers() as List<Int>).maxOrNull()
    		// A longest value above 12 becomes the limit directly: for 16 the limit is 16. Shorter
    		// values leave room for separators, so 9 gives ceil(9/3)+9-1 = 11, and 12 gives 4+12-1
    		// = 15.
    		if (maxLength != null && maxLength > 12) {
    			filter = InputFilter.LengthFilter(maxLength)
    		} else {
    			// longest number plus one character between each group of three digits
    			val length = maxLength!!.toDouble()
    			// This is the same maximum as maxLength, read again from FeatureFlags.
    			val longest = (FeatureFlags.getCardNumbers() as List<Int>).maxOrNull()!!
    			filter = InputFilter.LengthFilter((Math.ceil(longest.toDouble() / 3) + length - 1).toInt())
    		}
    	} else {
    		filter = null
    	}
    	if (filter != null) {
    		// The new filter is appended to the field's existing filters array, so any filters
    		// already on the field stay in place.
    		cardNumberEditText.filters += filter
    	}
    	cardNumberEditText.addTextChangedListener(CardNumberTextWatcher(this, textSize, 0))
    	cardNumberEditText.setOnEditorActionListener(FormEditorActionListener(this, 1))
    	// The kind tells the shared listener which view was tapped: 0 for the action icon, 1 for
    	// the balance icon, 2 for the balance button.
    	imageAction.setOnClickListener(CardNumberClickListener(this, 0))
    	imageBalance.setOnClickListener(CardNumberClickListener(this, 1))
    	balanceButton.setOnClickListener(CardNumberClickListener(this, 2))
    	// The observers are bound to viewLifecycleOwner, so they detach when the view is destroyed
    	// and are registered again for each new view. Each kind number selects the handling inside
    	// TransportCardObserver.
    	virtualCardViewModel.dialogLive.observe(viewLifecycleOwner, TransportCardObserver(this, 10))
    	cardNumberViewModel.maskValid.observe(viewLifecycleOwner, TransportCardObserver(this, 11))
    	cardNumberViewModel.cardNumberError.observe(viewLifecycleOwner, TransportCardObserver(this, 12))
    	favoriteCardsViewModel.processing.observe(viewLifecycleOwner, TransportCardObserver(this, 13))
    	favoriteCardsViewModel.cardsLoading.observe(viewLifecycleOwner, TransportCardObserver(this, 14))
    	virtualCardViewModel.listLive.observe(viewLifecycleOwner, TransportCardObserver(this, 0))
    	cardNumberViewModel.cardMask.observe(viewLifecycleOwner, TransportCardObserver(this, 1))
    	cardNumberViewModel.success.observe(viewLifecycleOwner, TransportCardObserver(this, 2))
    	virtualCardViewModel.toastLive.observe(viewLifecycleOwner, TransportCardObserver(this, 3))
    	cardNumberViewModel.hasMask.observe(viewLifecycleOwner, TransportCardObserver(this, 4))
    	virtualCardViewModel.activeLive.observe(viewLifecycleOwner, TransportCardObserver(this, 5))
    	cardNumberViewModel.submitting.observe(viewLifecycleOwner, TransportCardObserver(this, 6))
    	virtualCardViewModel.actionLive.observe(viewLifecycleOwner, TransportCardObserver(this, 7))
    	cardNumberViewModel.loading.observe(viewLifecycleOwner, TransportCardObserver(this, 8))
    	virtualCardViewModel.eventLive.observe(viewLifecycleOwner, TransportCardObserver(this, 9))
    	// Initial focus goes to the card body rather than the number field.
    	cardBody.requestFocus()
    	// Without this call the fragment's onOptionsItemSelected is not called for menu items.
    	setHasOptionsMenu(true)		
 		return rootView   	
	} 

	override fun onDestroyView() {
		// The listener is removed from both the fragment root's observer and the window decor
		// view's observer.
		keyboardLayoutListener?.let { listener ->
			fragmentRootView.viewTreeObserver.removeOnGlobalLayoutListener(listener)
			activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
		}
		// The field is cleared, so a repeated onDestroyView skips the removal.
		keyboardLayoutListener = null
		super.onDestroyView()
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {

      	// The result from super is returned unchanged. For home, the code only hides the keyboard
      	// and does not consume the event.
      	val result = super.onOptionsItemSelected(item)
      	when (item.itemId) {
       		android.R.id.home -> {
       			try {
    				val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    				// When nothing has focus, currentFocus!! throws and the catch skips hiding the
    				// keyboard.
    				imm.hideSoftInputFromWindow(requireActivity().currentFocus!!.windowToken, 0)
    			} catch (ignore: Exception) {
    			}
   			}
       	}
       	return result
		
   	}
   	
    fun setLoading(newState: Boolean) {
	
		// The coroutine is launched in the fragment's lifecycleScope, so it is cancelled when the
		// fragment is destroyed.
		lifecycleScope.launch {
	    	CardNumberErrorCoroutine(this@CardNumberFragment, newState, null).invoke(this, null)
		}
    	
    }

    /** Set while a typed or chosen number is being looked up. */
    @JvmField var loading = false

    /** The number field's model (the favourite row tap clears it before choosing a card). */
    fun searchViewModel(): CardNumberFragmentViewModel = cardNumberViewModel

    /**
     * This returns the activity-scoped model that the listeners and observers built with this
     * fragment read.
     */
    fun virtualCardViewModel(): VirtualCardViewModel = virtualCardViewModel

    /** The model that looks a number up (selectCard starts the balance check of a card). */
    fun cardViewModel(): CardNumberFragmentViewModel = cardNumberViewModel

    /** The fragment layout's bottom frame of the balance button, under the observer's name. */
    val buttonBalanceFrame: LinearLayout
        get() = balanceButtonFrame
}
