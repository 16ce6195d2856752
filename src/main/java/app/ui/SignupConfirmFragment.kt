/*
 * Shows the screen where the user enters the signup confirmation code, and sends the code as soon
 * as it is complete. onCreateView inflates the layout, binds the views and sets up three triggers:
 * the keyboard's done action, the confirm button and the sixth typed character. Each trigger first
 * asks the parent SignupFragment to fetch the location and then calls confirmCode. Results come
 * back as LiveData from the fragment's own view model and are handed to SignupConfirmObserver
 * instances bound to the view lifecycle. The layout listener added to the root view in
 * onCreateView is removed again in onDestroyView.
 */
package app.ui

import androidx.lifecycle.distinctUntilChanged
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.ui2.InjectableFragment
import app.ui2.KeyboardLayoutListener
import kotlinx.coroutines.launch
import app.ui2.SignupFragment
import dagger.hilt.android.AndroidEntryPoint
import ru.cyvezo.transport.BuildConfig
import ru.cyvezo.transport.R
import ru.cyvezo.transport.fragment.BannersViewModel
import ru.cyvezo.transport.fragment.FaqViewModel
import ru.cyvezo.transport.fragment.InfoViewModel
import ru.cyvezo.transport.fragment.NewsViewModel
import ru.cyvezo.transport.fragment.ProfileViewModel
import ru.cyvezo.transport.fragment.RegionMapViewModel
import ru.cyvezo.transport.fragment.ServicesViewModel
import ru.cyvezo.transport.fragment.SignupConfirmFragmentViewModel
import ru.cyvezo.transport.fragment.VirtualCardViewModel
import ru.cyvezo.transport.utils.codeInputView.CodeInputView

@AndroidEntryPoint
@SuppressLint("UnsafeOptInUsageError")
class SignupConfirmFragment : InjectableFragment(5) {
    companion object {
        /** Read by KeyboardLayoutListener as the fragment's marker. */
        const val DEFAULT_STATE: Int = 0
    }
    /**
     * Starts true and is set to false only in proceedToNextStep, just before the parent is told
     * that the location was updated.
     */
    var canProceed = true

    /**
     * These are scoped to the activity, so the instances are shared with other fragments of that
     * activity; this code reads only virtualCardViewModel and regionMapViewModel.
     */
    val faqViewModel: FaqViewModel by activityViewModels()
    val newsViewModel: NewsViewModel by activityViewModels()
    val infoViewModel: InfoViewModel by activityViewModels()
    val bannersViewModel: BannersViewModel by activityViewModels()
    val servicesViewModel: ServicesViewModel by activityViewModels()
    val profileViewModel: ProfileViewModel by activityViewModels()
    val virtualCardViewModel: VirtualCardViewModel by activityViewModels()
    val regionMapViewModel: RegionMapViewModel by activityViewModels()

    /**
     * Scoped to this fragment rather than the activity, so sibling screens do not share its state.
     */
    private val viewModel: SignupConfirmFragmentViewModel by viewModels()

    /**
     * Set in onCreateView; reading any of these before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var logoImage: ImageView
    lateinit var scrollView: ScrollView
    lateinit var rootView: View
    lateinit var descriptionText: TextView
    lateinit var descriptionStatus: TextView
    lateinit var codeInputView: CodeInputView
    private lateinit var buttonConfirm: Button
    lateinit var confirmStatus: TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_signup_confirm, container, false)

        scrollView = view.findViewById(R.id.scrollViewContainer)
        logoImage = view.findViewById(R.id.logoImage)
        rootView = view.findViewById(R.id.root)
        // As the keyboard opens or closes the view model gets the logo size, place and visibility
        // that fit the space left (KeyboardLayoutListener kind 3).
        keyboardListener = KeyboardLayoutListener(this, 3)
        // Added here and removed in onDestroyView, so the listener does not keep reaching this
        // fragment after its view is gone.
        rootView.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)
        descriptionText = view.findViewById(R.id.descriptionText)
        descriptionStatus = view.findViewById(R.id.descriptionStatus)
        viewModel.code.observe(viewLifecycleOwner) {
            // In debug builds the status line mirrors the view model's code, for example "Debug:
            // 123456"; in release builds it is cleared on every change.
            descriptionStatus.text = if (BuildConfig.DEBUG) {
                "Debug: $it"
            } else {
                ""
            }
        }
        codeInputView = view.findViewById(R.id.codeInputView)
        // Handles both the done action and IME_NULL, which arrives for a hardware Enter key;
        // returning false leaves the event unconsumed, so default handling still runs.
        codeInputView.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_DONE ||
                i == EditorInfo.IME_NULL
            ) {
                (parentFragment as SignupFragment).fetchLocation()
                confirmCode()
            }
            return@setOnEditorActionListener false
        }
        buttonConfirm = view.findViewById(R.id.buttonConfirm)
        // INVISIBLE rather than GONE, so the button still takes its space and the layout does not
        // shift.
        buttonConfirm.visibility = View.INVISIBLE
        buttonConfirm.setOnClickListener {
            (parentFragment as SignupFragment).fetchLocation()
            confirmCode()
        }
        confirmStatus = view.findViewById(R.id.confirmStatus)
        codeInputView.textWatchers.add(object : AfterAfterTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Fires when the text reaches exactly six characters, whether typed or pasted;
                // finishing composition first commits any text the keyboard still holds as
                // composing, so confirmCode reads the full code.
                if (s.length == 6) {
                    codeInputView.inputConnection?.finishComposingText()
                    (parentFragment as SignupFragment).fetchLocation()
                    confirmCode()
                }
            }
        })
        // Focus is requested here and again in onResume, so the code field is the keyboard target
        // whenever the screen returns.
        codeInputView.requestFocus()

        viewModel.isResendEnabled.observe(viewLifecycleOwner) {
        }
        viewModel.events.observe(viewLifecycleOwner) {
        }

        viewModel.loading.observe(viewLifecycleOwner) {
        }

        val owner = viewLifecycleOwner
        // Each stream is paired with its own kind number and passed to SignupConfirmObserver with
        // this fragment; all are bound to viewLifecycleOwner, so none outlives the view.
        viewModel.logoDrawable.observe(owner, SignupConfirmObserver(this, 0))
        // The keyboard listener sets the logo's size on every layout; only a change relayouts it.
        viewModel.logoWidthPercent.distinctUntilChanged().observe(owner, SignupConfirmObserver(this, 1))
        viewModel.topSpaceRatio.distinctUntilChanged().observe(owner, SignupConfirmObserver(this, 2))
        // The code stream also has the debug-text observer registered above, and both run on each
        // change.
        viewModel.code.observe(owner, SignupConfirmObserver(this, 3))
        viewModel.events.observe(owner, SignupConfirmObserver(this, 5))
        viewModel.loading.observe(owner, SignupConfirmObserver(this, 6))
        viewModel.isCodeSent.observe(owner, SignupConfirmObserver(this, 7))
        viewModel.isResendEnabled.observe(owner, SignupConfirmObserver(this, 8))
        viewModel.isError.observe(owner, SignupConfirmObserver(this, 9))
        viewModel.logoVisibility.observe(owner, SignupConfirmObserver(this, 10))

        return view
    }

    /**
     * Assigned in onCreateView; onDestroyView reads it, so it must have been set by then.
     */
    private lateinit var keyboardListener: KeyboardLayoutListener

    override fun onDestroyView() {
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(keyboardListener)
        // Also removed from the window's decor view; removing a listener that is not registered
        // there has no effect, and activity is null-checked because the fragment may already be
        // detached.
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardListener)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        codeInputView.requestFocus()
    }

    fun proceedToNextStep() {
        // While a virtual card selection is active or the region map is still loading, the parent
        // fetches the location again instead of moving on; a null value counts as false.
        if (virtualCardViewModel.selectionLive.value == true || regionMapViewModel.isLoading.value == true) {
            (parentFragment as SignupFragment).fetchLocation()
        } else {
            canProceed = false
            (parentFragment as SignupFragment).onLocationUpdated()
        }
    }

    /**
     * These expose the private view model and button to helper classes outside this fragment.
     */
    val signupConfirmViewModel: SignupConfirmFragmentViewModel
        get() = viewModel
    val confirmButton: Button
        get() = buttonConfirm

    /**
     * Sends the typed code: the view model confirms it on the server (key pair, then login) and
     * isCodeSent moves the wizard on (SignupConfirmObserver kind 7).
     */
    fun confirmCode() {
        // Read before launching, so the coroutine works with the text as it was when triggered; a
        // null code is passed on as is.
        val code = codeInputView.code?.toString()
        // Runs in lifecycleScope, so it is cancelled when the fragment is destroyed; each trigger
        // launches its own coroutine, so a code finished by typing and then confirmed with done is
        // sent twice.
        lifecycleScope.launch { confirmSignupCode(code, viewModel) }
    }
}
