/*
 * Lets the user enter and submit an email address. The button handler reads the field and hands
 * the address to the fragment-scoped EmailEditFragmentViewModel, and the text watchers keep the
 * button's enabled state and the field's error in step with each edit. The view model's six
 * LiveData outputs are observed through ActivityListener instances, each with its own number from
 * 0 to 5. The toolbar's home item hides the keyboard and passes back handling to the parent
 * ProfileFragment.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import dagger.hilt.android.AndroidEntryPoint
import ru.cyvezo.transport.R
import app.ui2.ProfileFragment
import ru.cyvezo.transport.fragment.EmailEditFragmentViewModel

@AndroidEntryPoint
class EmailEditFragment : BaseFragment() {

    /**
     * Set in onCreateView, so reading these before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var emailEdit: TextInputEditText
    lateinit var emailInputLayout: TextInputLayout
    private lateinit var emailConfirmText: TextView
    private lateinit var codeButton: Button

    /**
     * Scoped to this fragment, so its state lives as long as the fragment does, across view
     * recreation.
     */
    val viewModel: EmailEditFragmentViewModel by viewModels()

    companion object {
        /** Read by EmailTextWatcher as the fragment's marker. */
        const val STATE_IDLE: Int = 0
    }

    /** The address field and the code button under the names the observers use. */
    val editEmail: TextInputEditText get() = emailEdit
    val buttonNext: Button get() = codeButton

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val root: View = inflater.inflate(R.layout.fragment_email_edit, container, false)
        emailEdit = root.findViewById(R.id.editEmail)
        emailInputLayout = root.findViewById(R.id.emailInputLayout)
        emailConfirmText = root.findViewById(R.id.emailConfirmText)
        codeButton = root.findViewById(R.id.buttonGetCode)

        // The button is enabled only while the text passes emailIsValid, so a click submits an
        // address that was valid at its last edit.
        codeButton.setOnClickListener {
            it.hideKeyboard()
            viewModel.resetEmailStatus()
            viewModel.updateEmail(emailEdit.text.toString())
        }

        // Returning true consumes DONE so the keyboard's default action doesn't also run, and any
        // other action returns false and keeps its default handling.
        emailEdit.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                v.hideKeyboard()
                true
            } else false
        }
        emailEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                codeButton.isEnabled = viewModel.emailIsValid(s.toString())
            }
        })
        // Any edit clears an error shown on the layout, so a message for a rejected address
        // disappears as soon as the user changes it.
        emailEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                emailInputLayout.error = null
            }
        })

        // Each observer is bound to the view lifecycle, so it stops receiving values when the view
        // is destroyed and is registered again on the next onCreateView.
        viewModel.emailEnabled.observe(viewLifecycleOwner, ActivityListener(this, 0))
        viewModel.emailError.observe(viewLifecycleOwner, ActivityListener(this, 1))
        viewModel.saving.observe(viewLifecycleOwner, ActivityListener(this, 2))
        viewModel.isLoading.observe(viewLifecycleOwner, ActivityListener(this, 3))
        viewModel.emailInvalid.observe(viewLifecycleOwner, ActivityListener(this, 4))
        viewModel.sameEmail.observe(viewLifecycleOwner, ActivityListener(this, 5))

        setHasOptionsMenu(true)
        emailConfirmText.requestFocus()
        return root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val res = super.onOptionsItemSelected(item)
        if (item.itemId == android.R.id.home) {
            // An empty catch absorbs a failure here, for example a null currentFocus when nothing
            // has focus, so back navigation still runs.
            try {
                val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(requireActivity().currentFocus!!.windowToken, 0)
            } catch (e: Exception) {
            }
            (requireParentFragment() as ProfileFragment).handleBack()
        } else {
            // Any other item sends DONE to the field, which goes through the editor listener above
            // and hides the keyboard. The superclass result is returned either way.
            emailEdit.onEditorAction(EditorInfo.IME_ACTION_DONE)
        }
        return res
    }
}
