package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.ui2.InjectableFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import ru.cyvezo.transport.R
import ru.cyvezo.transport.fragment.ProfileViewModel
import ru.cyvezo.transport.fragment.SignupProfileFragmentViewModel
import android.view.View

class SignupProfileFragment : InjectableFragment(7) {
    val signupViewModel: SignupProfileFragmentViewModel by viewModels()

    val profileViewModel: ProfileViewModel by activityViewModels()

    lateinit var titleText: TextView
    lateinit var firstNameEdit: TextInputEditText
    lateinit var editLastName: TextInputEditText
    lateinit var logoImage: ImageView
    lateinit var scrollView: ScrollView
    lateinit var rootView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.fragment_signup_profile, container, false)

        titleText = view.findViewById<TextView>(R.id.helloText)
        firstNameEdit = view.findViewById<TextInputEditText>(R.id.editFirstName)
        editLastName = view.findViewById<TextInputEditText>(R.id.editSecondName)
        val firstNameInputLayout = view.findViewById<TextInputLayout>(R.id.firstNameInputLayout)
        val secondNameInputLayout = view.findViewById<TextInputLayout>(R.id.secondNameInputLayout)

        // Done on the last-name keyboard always calls updateProfile, whatever the state. Returning
        // true consumes the action.
        editLastName.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                signupViewModel.updateProfile()
                return@OnEditorActionListener true
            } else {
                return@OnEditorActionListener false
            }
        })

        view.findViewById<Button>(R.id.buttonNext).setOnClickListener {
            // Only states 5 and 6 act on the tap: 5 calls saveProfile, 6 calls updateProfile. Any
            // other value, including null, ignores it.
            when (signupViewModel.state.value) {
                5 -> signupViewModel.saveProfile()
                6 -> signupViewModel.updateProfile()
            }
        }

        logoImage = view.findViewById(R.id.logoImage)
        scrollView = view.findViewById(R.id.scrollViewContainer)
        rootView = view.findViewById(R.id.root)
        // This runs on every layout pass. Missing insets count as keyboard closed.
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            // Уменьшаем логотип, пока открыта клавиатура
            val keyboardOpen = ViewCompat.getRootWindowInsets(rootView)?.isVisible(WindowInsetsCompat.Type.ime()) == true
            if(keyboardOpen) {
                signupViewModel.setLogoDimensions(99)
            } else {
                signupViewModel.setLogoDimensions(signupViewModel.logoDefaultDimensionsPercent)
            }
        }

        signupViewModel.attempts.observe(viewLifecycleOwner) {
            // Zero attempts shows the name error and focuses the field. Any other count clears it.
            if (it == 0) {
                firstNameEdit.error = getString(R.string.signupNameError)
                firstNameEdit.requestFocus()
            } else {
                firstNameEdit.error = null
            }
        }

        signupViewModel.logoRes.observe(viewLifecycleOwner) {
            logoImage.setImageResource(it)
        }
        signupViewModel.logoWidth.observe(viewLifecycleOwner) {
            logoImage.updateLayoutParams {
                width = it
            }
        }
        signupViewModel.logoWidthPercent.observe(viewLifecycleOwner) {
            logoImage.updateLayoutParams<ConstraintLayout.LayoutParams> {
                // Integer percent scaled to a fraction, e.g. 40 becomes 0.4 of the constrained
                // width.
                matchConstraintPercentWidth = it.toFloat() / 100
            }
        }

        val descriptionGuide = view.findViewById<Guideline>(R.id.descriptionGuide)
        signupViewModel.logoHeightPercent.observe(viewLifecycleOwner) {
            // Same scale as the logo width, e.g. 25 puts the guideline at 0.25.
            descriptionGuide.setGuidelinePercent(it.toFloat() / 100)
        }

        profileViewModel.loading.observe(viewLifecycleOwner) {
            // Observers on viewLifecycleOwner only fire once started, so the view exists here.
            requireView().findViewById<ProgressBar>(R.id.progressBar).isIndeterminate = it
        }
        profileViewModel.profile.observe(viewLifecycleOwner) {
            // Every profile emission rewrites the greeting and both fields, replacing typed text.
            titleText.text = getString(R.string.signupHello, it.single("first_name"))

            firstNameEdit.setText(it.single("first_name"))
            editLastName.setText(it.single("last_name"))
        }

        profileViewModel.phone.observe(viewLifecycleOwner) {
        }

        profileViewModel.email.observe(viewLifecycleOwner) {
        }

        // Keeps initial focus off the name fields.
        titleText.requestFocus()

        return view
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
