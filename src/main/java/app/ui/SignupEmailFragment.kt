package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.ui2.InjectableFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import ru.cyvezo.transport.R
import ru.cyvezo.transport.fragment.InfoViewModel
import ru.cyvezo.transport.fragment.SignupEmailFragmentViewModel

/**
 * Signup step that collects an email and the offer consent, then navigates to the phone step
 * carrying the email, consent flag and code.
 */
class SignupEmailFragment: InjectableFragment(6) {

    private lateinit var scrollView: ScrollView
    private lateinit var rootView: View
    private lateinit var helloText: TextView

    private lateinit var logoImage: ImageView

    private lateinit var offerText: TextView
    private lateinit var editEmail: TextInputEditText
    private lateinit var emailInputLayout: TextInputLayout
    private lateinit var offerError: TextView

    private lateinit var getCodeButton: Button

    private val mainViewModel by activityViewModels<InfoViewModel>()
    private val viewModel by viewModels<SignupEmailFragmentViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.fragment_signup_email, container, false)

        helloText = view.findViewById(R.id.helloText)
        logoImage = view.findViewById(R.id.logoImage)
        scrollView = view.findViewById(R.id.scrollViewContainer)
        rootView = view.findViewById(R.id.root)

        // Scrolls to the bottom when the keyboard opens so the field and button stay in view, and
        // back to the top when it closes.
        rootView.viewTreeObserver.addOnGlobalLayoutListener(
            KeyboardLayoutListener(
                rootView = rootView,
                scrollView = scrollView,
                onKeyboardOpen = { scrollView.smoothScrollTo(0, scrollView.bottom) },
                onKeyboardClose = { scrollView.smoothScrollTo(0, 0) }
            )
        )

        emailInputLayout = view.findViewById(R.id.mailInputLayout)
        editEmail = view.findViewById(R.id.editEmail)

        editEmail.apply {
            setOnEditorActionListener(FormEditorActionListener { viewModel.onGetCodeClick() })
            addTextChangedListener(FieldTextWatcher { viewModel.onEmailChanged(it) })
        }

        view.findViewById<CheckBox>(R.id.offerCheckBox)
            .setOnCheckedChangeListener { _, isChecked -> viewModel.onOfferChanged(isChecked) }

        offerError = view.findViewById(R.id.offerError)
        offerText = view.findViewById(R.id.offerText)

        mainViewModel.title.observe(viewLifecycleOwner) { helloText.text = it }

        viewModel.email.observe(viewLifecycleOwner) {
            with(editEmail) {
                // setText is skipped when the text already matches, because setText fires the text
                // watcher and would call onEmailChanged again for the same value.
                if (text.toString() != it) setText(it)
                // Keeps the cursor at the end after the view model pushes a value.
                setSelection(text!!.length)
            }
        }

        getCodeButton = view.findViewById(R.id.buttonGetCode)
        getCodeButton.setOnClickListener {
            viewModel.onGetCodeClick()
        }
        viewModel.emailErrors.observe(viewLifecycleOwner) {
            with(emailInputLayout) {
                // Turning errors off hides any earlier message. A new message is set only while
                // the error is visible.
                isErrorEnabled = it.visibility
                if (it.visibility) error = it.errorMessage
            }
        }

        viewModel.events.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.apply {
                val action = SignupEmailFragmentDirections.actionSignupEmailFragmentToSignupPhoneFragment(
                    email = this.email,
                    offerAccepted = this.offerAccepted,
                    code = this.code,
                    isPostRegistration = viewModel.state.isPostRegistration
                )
                findNavController().navigate(action)
            }
        }

        viewModel.attempts.observe(viewLifecycleOwner) {
            offerText.visibility = it.visibility
        }

        viewModel.logoRes.observe(viewLifecycleOwner) {
            logoImage.setImageResource(it)
        }
        viewModel.logoWidth.observe(viewLifecycleOwner) {
            with(logoImage.layoutParams) {
                // The view model supplies the width in dp, so it is converted to pixels before
                // being assigned.
                width = it.dpToPx()
                logoImage.layoutParams = this
            }
        }

        viewModel.logoWidthPercent.observe(viewLifecycleOwner) {
            helloText.setTextSizeByWidthPercentage(it, with = scrollView)
        }
        val guideline = view.findViewById<Guideline>(R.id.descriptionGuide)
        viewModel.logoHeightPercent.observe(viewLifecycleOwner) {
            guideline.setGuidelinePercent(it)
        }

        viewModel.isEmailValid.observe(viewLifecycleOwner) {
            // True opens the email dialog. False only shows keyboardString as a toast. A null
            // value or null content does nothing.
            it?.getContentIfNotHandledOrNull()?.apply {
                if (this) {
                    val action = SignupEmailFragmentDirections
                        .actionSignupEmailFragmentToEmailOrPhoneDialog(
                            description = viewModel.keyboardString,
                            secondField = false,
                            email = true
                        )
                    findNavController().navigate(action)
                } else {
                    Toast.makeText(requireActivity(), viewModel.keyboardString, Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }

        viewModel.isLoading.observe(viewLifecycleOwner) {
            // The field is enabled only when isLoading is exactly false, so a null value also
            // disables it.
            emailInputLayout.isEnabled = it == false
        }

        viewModel.isNextEnabled.observe(viewLifecycleOwner) {
            getCodeButton.isEnabled = it
        }

        mainViewModel.loading.observe(viewLifecycleOwner) {
            // Loading events go through the child fragment manager so any UI they show belongs to
            // this fragment.
            it.handleEvent(childFragmentManager)
        }

        return view
    }
}
