package app.ui

import androidx.lifecycle.distinctUntilChanged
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
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.ui2.InjectableFragment
import app.ui2.KeyboardLayoutListener
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import ru.cyvezo.transport.R
import ru.cyvezo.transport.fragment.InfoViewModel
import ru.cyvezo.transport.fragment.SignupEmailFragmentViewModel

/**
 * Signup step that collects an email and the offer consent; once the server has mailed the code
 * the wizard moves on to the code step (SignupObserver kind 3).
 */
class SignupEmailFragment: InjectableFragment(6) {
    companion object {
        /** Read by KeyboardLayoutListener as the fragment's marker; no flags are set. */
        const val DEFAULT_FLAGS: Int = 0
    }

    lateinit var scrollView: ScrollView
    lateinit var rootView: View
    private lateinit var helloText: TextView

    lateinit var logoImage: ImageView

    lateinit var offerText: TextView
    lateinit var editEmail: TextInputEditText
    private lateinit var emailInputLayout: TextInputLayout
    private lateinit var offerError: TextView

    private lateinit var getCodeButton: Button

    private val mainViewModel by activityViewModels<InfoViewModel>()
    val infoViewModel: Lazy<InfoViewModel> = activityViewModels<InfoViewModel>()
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

        // As the keyboard opens or closes the view model gets the logo size, place and visibility
        // that fit the space left (KeyboardLayoutListener kind 4).
        keyboardListener = KeyboardLayoutListener(this, 4)
        rootView.viewTreeObserver.addOnGlobalLayoutListener(
            keyboardListener
        )

        emailInputLayout = view.findViewById(R.id.mailInputLayout)
        editEmail = view.findViewById(R.id.editEmail)

        emailInput = editEmail
        mailInputLayout = emailInputLayout

        editEmail.apply {
            setOnEditorActionListener(FormEditorActionListener(this@SignupEmailFragment, 5))
            addTextChangedListener(FieldTextWatcher(this@SignupEmailFragment, 0))
        }

        view.findViewById<CheckBox>(R.id.offerCheckBox)
            .setOnCheckedChangeListener { _, isChecked -> offerAccepted = isChecked }

        offerError = view.findViewById(R.id.offerError)
        offerText = view.findViewById(R.id.offerText)

        getCodeButton = view.findViewById(R.id.buttonGetCode)
        getCodeButton.setOnClickListener {
            submitEmail()
        }

        val owner = viewLifecycleOwner
        // The keyboard listener sets the logo's size on every layout; only a change relayouts it.
        viewModel.logoWidthPercent.distinctUntilChanged().observe(owner, SignupObserver(this, 0))
        viewModel.topSpaceRatio.distinctUntilChanged().observe(owner, SignupObserver(this, 1))
        viewModel.logoVisibility.observe(owner, SignupObserver(this, 10))
        viewModel.emailErrors.observe(owner, SignupObserver(this, 2))
        viewModel.isLoading.observe(owner, SignupObserver(this, 3))
        mainViewModel.title.observe(owner, SignupObserver(this, 6))
        viewModel.email.observe(owner, SignupObserver(this, 7))
        // events is true while the typed text is an e-mail address (FieldTextWatcher): the button shows then.
        viewModel.events.observe(owner, SignupObserver(this, 9))
        viewModel.error.observe(owner, SignupObserver(this, 8))
        viewModel.logoDrawable.observe(owner, SignupObserver(this, 11))

        return view
    }

    private lateinit var keyboardListener: KeyboardLayoutListener

    override fun onDestroyView() {
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(keyboardListener)
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardListener)
        super.onDestroyView()
    }

    /** The e-mail field under the names the Java listeners read (FieldTextWatcher, MailErrorCoroutine). */
    @JvmField var emailInput: AppCompatEditText? = null
    @JvmField var mailInputLayout: TextInputLayout? = null

    /** Whether the offer check box is ticked: the code is sent only with the offer accepted. */
    var offerAccepted = false

    val signupViewModel: SignupEmailFragmentViewModel
        get() = viewModel
    val logo: ImageView
        get() = logoImage
    val titleText: TextView
        get() = helloText
    val nextButton: Button
        get() = getCodeButton

    /**
     * "Get code": a bad address is refused by the view model's own check (isSubscribed, shown on
     * the field); without the offer ticked its notice shows instead.
     */
    fun submitEmail() {
        offerError.visibility = if (offerAccepted) View.GONE else View.VISIBLE
        if (!offerAccepted) return
        viewModel.isSubscribed.removeObservers(viewLifecycleOwner)
        viewModel.isSubscribed.observe(viewLifecycleOwner, SignupObserver(this, 12))
        viewModel.checkEmail(editEmail.text.toString())
    }
}
