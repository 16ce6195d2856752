package app.ui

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
import app.ui2.InjectableFragment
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

/**
 * Must be hosted as a child of SignupFragment: every proceed path casts parentFragment to it, and
 * any other parent throws ClassCastException.
 */
@AndroidEntryPoint
@SuppressLint("UnsafeOptInUsageError")
class SignupConfirmFragment : InjectableFragment(5) {
    private var canProceed = true

    private val faqViewModel: FaqViewModel by activityViewModels()
    private val newsViewModel: NewsViewModel by activityViewModels()
    private val infoViewModel: InfoViewModel by activityViewModels()
    private val bannersViewModel: BannersViewModel by activityViewModels()
    private val servicesViewModel: ServicesViewModel by activityViewModels()
    private val profileViewModel: ProfileViewModel by activityViewModels()
    private val virtualCardViewModel: VirtualCardViewModel by activityViewModels()
    private val regionMapViewModel: RegionMapViewModel by activityViewModels()

    private val viewModel: SignupConfirmFragmentViewModel by viewModels()

    private lateinit var logoImage: ImageView
    private lateinit var scrollView: ScrollView
    private lateinit var rootView: View
    private lateinit var descriptionText: TextView
    private lateinit var descriptionStatus: TextView
    private  lateinit var codeInputView: CodeInputView
    private lateinit var buttonConfirm: Button
    private lateinit var confirmStatus: TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_signup_confirm, container, false)

        scrollView = view.findViewById(R.id.scrollViewContainer)
        logoImage = view.findViewById(R.id.logoImage)
        rootView = view.findViewById(R.id.root)
        // The callback reads descriptionText and descriptionStatus, which are only assigned below.
        // It first runs on a layout pass after onCreateView returns, so both are set by then.
        rootView.viewTreeObserver.addOnGlobalLayoutListener(KeyboardLayoutListener(scrollView, rootView) {
            if (it) {
                // The description only takes a share of space when the logo is shown. Otherwise
                // its weight is 0.
                val weight = if (logoImage.isVisible) 1 else 0
                val params = descriptionText.layoutParams as LinearLayout.LayoutParams
                params.weight = weight.toFloat()
                descriptionText.layoutParams = params
            }
            // The status line gets weight 1 and is visible only while the flag is false. When it
            // is true, the line collapses.
            val weight = if (!it) 1 else 0
            val params = descriptionStatus.layoutParams as LinearLayout.LayoutParams
            params.weight = weight.toFloat()
            descriptionStatus.layoutParams = params
            descriptionStatus.visibility = if (!it) View.VISIBLE else View.GONE
        })
        descriptionText = view.findViewById(R.id.descriptionText)
        descriptionStatus = view.findViewById(R.id.descriptionStatus)
        viewModel.code.observe(viewLifecycleOwner) {
            // Release builds show an empty status. Only debug builds echo the code value.
            descriptionStatus.text = if (BuildConfig.DEBUG) {
                "Debug: $it"
            } else {
                ""
            }
        }
        codeInputView = view.findViewById(R.id.codeInputView)
        // Returning false lets the IME still run its default action after proceeding.
        codeInputView.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_DONE ||
                i == EditorInfo.IME_NULL
            ) {
                (parentFragment as SignupFragment).fetchLocation()
            }
            return@setOnEditorActionListener false
        }
        buttonConfirm = view.findViewById(R.id.buttonConfirm)
        // Starts hidden. Proceeding is also reached through the IME action and the sixth typed
        // character.
        buttonConfirm.visibility = View.INVISIBLE
        buttonConfirm.setOnClickListener {
            (parentFragment as SignupFragment).fetchLocation()
        }
        confirmStatus = view.findViewById(R.id.confirmStatus)
        codeInputView.textWatchers.add(object : AfterAfterTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Fires only at exactly six characters. Pending IME composition is committed first
                // so the full code is in the field. When inputConnection is null, that step is
                // skipped.
                if (s.length == 6) {
                    codeInputView.inputConnection?.finishComposingText()
                    (parentFragment as SignupFragment).fetchLocation()
                }
            }
        })
        codeInputView.requestFocus()

        viewModel.isResendEnabled.observe(viewLifecycleOwner) {
        }
        viewModel.events.observe(viewLifecycleOwner) {
        }

        viewModel.loading.observe(viewLifecycleOwner) {
        }

        viewModel.isCodeSent.observe(viewLifecycleOwner) {
            if (!it) {
                descriptionText.text = getString(R.string.verification_screen_instruction)
            }
        }

        viewModel.isError.observe(viewLifecycleOwner) {
            if (it) {
                confirmStatus.text = getString(R.string.wrong_code_retry)
                confirmStatus.visibility = View.VISIBLE
            } else {
                confirmStatus.visibility = View.GONE
            }
        }

        // When the timer stops, the attempt count resets and resend is allowed again.
        viewModel.isTimerRunning.observe(viewLifecycleOwner) {
            if (it) {
                confirmStatus.visibility = View.VISIBLE
            } else {
                confirmStatus.visibility = View.GONE
                viewModel.resetAttempts()
                viewModel.isResendEnabled.set(true)
            }
        }

        viewModel.attempts.observe(viewLifecycleOwner) {
            // Worked numbers: attempts 0, 1, 2 show 90, 60, 30 in the resend text. Three or more
            // disables resend and shows the too-many-tries message.
            if (it < 3) {
                confirmStatus.text =
                    getString(R.string.resend_code_in).format(120 - 30 * (it + 1))
            } else {
                viewModel.isResendEnabled.set(false)
                confirmStatus.visibility = View.VISIBLE
                confirmStatus.text = getString(R.string.too_many_tries)
            }
        }

        viewModel.logoRes.observe(viewLifecycleOwner) { resId ->
            if (resId == null || resId == -1) {
                // Both null and -1 mean no logo. INVISIBLE rather than GONE keeps the logo's space
                // in the layout.
                logoImage.visibility = View.INVISIBLE
            } else {
                logoImage.visibility = View.VISIBLE
                logoImage.setImageResource(resId)
            }
        }

        viewModel.logoWidth.observe(viewLifecycleOwner) {
            logoImage.layoutParams.width = it
        }

        viewModel.logoWidthPercent.observe(viewLifecycleOwner) {
            (logoImage.layoutParams as LinearLayout.LayoutParams).weight = it
        }

        val guide = view.findViewById<Guideline>(R.id.descriptionGuide)
        // When second is 0, first is used as the guideline percent. Any other value shifts it down
        // by 0.25, so 0.3 becomes 0.55.
        viewModel.logoHeightPercent.observe(viewLifecycleOwner) { weight ->
            if (weight.second == 0) {
                guide.setGuidelinePercent(weight.first)
            } else {
                guide.setGuidelinePercent(weight.first + 0.25f)
            }
        }

        return view
    }

    override fun onResume() {
        super.onResume()

        // Focus is requested on every resume, not just on creation, so returning to the screen
        // reopens code entry.
        codeInputView.requestFocus()
    }

    /**
     * A true selection or a map still loading sends the flow back through fetchLocation. A false
     * or null value clears canProceed and hands off to onLocationUpdated.
     */
    fun proceedToNextStep() {
        if (virtualCardViewModel.selectionLive.value == true || regionMapViewModel.isLoading.value == true) {
            (parentFragment as SignupFragment).fetchLocation()
        } else {
            canProceed = false
            (parentFragment as SignupFragment).onLocationUpdated()
        }
    }
}
