/*
 * Shows the signup step where the user types a first and last name. onCreateView inflates the
 * layout, wires the Done action and the next button to saveNames, registers the keyboard layout
 * listener on the root view, and subscribes SignupFieldObserver kinds to the profile and signup
 * view models under the view lifecycle. saveNames refuses a blank first name and otherwise
 * launches ProfileNameSaveCoroutine. onDestroyView unregisters the keyboard listener before the
 * view is torn down.
 */
package app.ui

import androidx.lifecycle.distinctUntilChanged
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
import androidx.lifecycle.lifecycleScope
import app.host.session.DimensionUtils
import app.ui2.InjectableFragment
import app.ui2.KeyboardLayoutListener
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import ru.cyvezo.transport.R
import ru.cyvezo.transport.fragment.ProfileViewModel
import ru.cyvezo.transport.fragment.SignupProfileFragmentViewModel
import android.view.View

class SignupProfileFragment : InjectableFragment(7) {
    /**
     * This view model is scoped to this fragment, unlike profileViewModel, which is shared by
     * every fragment of the same activity.
     */
    val signupViewModel: SignupProfileFragmentViewModel by viewModels()

    val profileViewModel: ProfileViewModel by activityViewModels()

    lateinit var titleText: TextView
    lateinit var firstNameEdit: TextInputEditText
    lateinit var editLastName: TextInputEditText
    lateinit var logoImage: ImageView
    lateinit var scrollView: ScrollView
    lateinit var rootView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The base result is ignored, because this fragment returns its own inflated layout.
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.fragment_signup_profile, container, false)

        titleText = view.findViewById<TextView>(R.id.helloText)
        firstNameEdit = view.findViewById<TextInputEditText>(R.id.editFirstName)
        editLastName = view.findViewById<TextInputEditText>(R.id.editSecondName)
        val firstNameInputLayout = view.findViewById<TextInputLayout>(R.id.firstNameInputLayout)
        val secondNameInputLayout = view.findViewById<TextInputLayout>(R.id.secondNameInputLayout)

        // Done on the last-name keyboard or the next button saves both names.
        editLastName.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Returning true marks the Done action as handled.
                saveNames()
                return@OnEditorActionListener true
            } else {
                // Other editor actions return false, so the keyboard's default handling still
                // runs.
                return@OnEditorActionListener false
            }
        })

        view.findViewById<Button>(R.id.buttonNext).setOnClickListener {
            saveNames()
        }

        logoImage = view.findViewById(R.id.logoImage)
        scrollView = view.findViewById(R.id.scrollViewContainer)
        rootView = view.findViewById(R.id.root)
        // As the keyboard opens or closes the view model gets the logo size, place and visibility
        // that fit the space left (KeyboardLayoutListener kind 5).
        keyboardListener = KeyboardLayoutListener(this, 5)
        // The listener is registered on the root view's observer, so it is called on every layout
        // pass of this screen.
        rootView.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)

        // The observers are tied to the view lifecycle, so they stop with the view and a recreated
        // view does not stack a second set.
        val owner = viewLifecycleOwner
        // The profile view model holds the stored first and last name under phone and email.
        profileViewModel.phone.observe(owner, SignupFieldObserver(this, 0))
        profileViewModel.email.observe(owner, SignupFieldObserver(this, 1))
        signupViewModel.logoVisibility.observe(owner, SignupFieldObserver(this, 2))
        signupViewModel.logoDrawable.observe(owner, SignupFieldObserver(this, 3))
        // The keyboard listener sets the logo's size on every layout; only a change relayouts it.
        signupViewModel.logoWidthPercent.distinctUntilChanged().observe(owner, SignupFieldObserver(this, 4))
        signupViewModel.topSpaceRatio.distinctUntilChanged().observe(owner, SignupFieldObserver(this, 5))
        profileViewModel.profile.observe(owner, SignupFieldObserver(this, 7))

        titleText.requestFocus()

        return view
    }

    /**
     * This is assigned in onCreateView, and onDestroyView relies on that having run first, or the
     * lateinit read throws.
     */
    private lateinit var keyboardListener: KeyboardLayoutListener

    override fun onDestroyView() {
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(keyboardListener)
        // Removal from the decor view's observer is attempted too, and the ?. chain skips it once
        // the fragment has no activity or window.
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(keyboardListener)
        super.onDestroyView()
    }

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * These are read-only aliases of the lateinit fields, and reading them before onCreateView
     * throws UninitializedPropertyAccessException.
     */
    val editFirstName: TextInputEditText
        get() = firstNameEdit
    val logo: ImageView
        get() = logoImage

    /**
     * Saves the typed names (ProfileNameSaveCoroutine): an empty first name is refused with the
     * field's error; once saved, SignupFieldObserver kind 8 opens the secure step.
     */
    fun saveNames() {
        // Whitespace-only text counts as blank, while the last name is not checked, so it may stay
        // empty.
        if (firstNameEdit.text.isNullOrBlank()) {
            firstNameEdit.error = getString(R.string.signupNameError)
            firstNameEdit.requestFocus()
            return
        }
        // This is reached only with a non-blank first name, and the save itself is left to
        // ProfileNameSaveCoroutine.
        DimensionUtils.launch(lifecycleScope, null, null, ProfileNameSaveCoroutine(this, null), 3)
    }
}
