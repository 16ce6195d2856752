/*
 * Shows the step where the user types the code that confirms a new e-mail address, driven by a
 * view model shared across the activity. The keyboard's action or the confirm button runs
 * verifyCodeCoroutine with the typed code. The view model's LiveData then update the screen: one
 * loading observer shows a dialog whose OK or dismissal goes back through a ProfileFragment
 * parent. EmailConfirmObserver instances, each given this fragment and a mode number, read the
 * views through the getters at the end.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.common.CommonUtils
import app.ui2.ProfileFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.cyvezo.transport.R
import ru.cyvezo.transport.fragment.EmailEditConfirmFragmentViewModel
import ru.cyvezo.transport.utils.codeInputView.CodeInputView

@AndroidEntryPoint
class EmailEditConfirmFragment : BaseFragment() {

    /**
     * Scoped to the activity, so the new address and the confirmation state are shared with other
     * fragments of that activity and outlive this one.
     */
    val viewModel: EmailEditConfirmFragmentViewModel by viewModels(ownerProducer = { requireActivity() })

    private lateinit var confirmButton: Button
    private lateinit var statusText: TextView
    private lateinit var descriptionText: TextView
    private lateinit var confirmStatusText: TextView
    private lateinit var codeInput: CodeInputView

    companion object {
        const val defaultFlag = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_email_edit_confirm, container, false)
        descriptionText = view.findViewById(R.id.descriptionText)
        statusText = view.findViewById(R.id.descriptionStatus)

        // The subtitle is formatted with the new email
        val messageFormat = getString(R.string.emailChangeConfirmSubtitle)
        // The one-slot array is spread into format, so a null new address gives the subtitle with
        // an empty string in its place.
        val argStrings = arrayOfNulls<Any>(1)
        argStrings[0] = viewModel.getNewEmail() ?: ""
        val message = String.format(messageFormat, *argStrings)

        descriptionText.setText(message)
        codeInput = view.findViewById(R.id.codeInputView)
        codeInputView = codeInput
        // Returning true consumes the editor action, so the keyboard's own handling of it does not
        // run.
        codeInput.setOnEditorActionListener { _, _, _ ->

            try {
                // If nothing has focus, the !! throws and the catch drops it, so the code is still
                // verified below.
                val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    requireActivity().currentFocus!!.windowToken,
                    0
                )
            } catch (ex: Exception) {
            }
            // The keyboard action and the button launch the same verification with whatever code
            // is typed at that moment.
            lifecycleScope.launch { verifyCodeCoroutine(codeInput.getCode(), viewModel) }
            true
        }

        confirmButton = view.findViewById(R.id.buttonConfirm)
        // Starts hidden; the code listener and the canResend observer below make it visible later.
        confirmButton.visibility = View.INVISIBLE
        confirmButton.setOnClickListener {
            lifecycleScope.launch { verifyCodeCoroutine(codeInput.getCode(), viewModel) }
        }
        confirmStatusText = view.findViewById(R.id.confirmStatus)

        // Hidden only when error is exactly false and the code is empty: with error false, an
        // empty code hides it and "12" shows it; with error true or still null, it shows even for
        // an empty code.
        codeInput.codeListeners.add { code ->
            // Hide the confirm button while the code is empty and there is no error
            confirmButton.visibility = if (viewModel.error.value == false && code!!.length < 1) View.INVISIBLE else View.VISIBLE
        }

        codeInput.requestFocus()

        // loading turns true once the server took the code: the keyboard closes.
        viewModel.loading.observe(viewLifecycleOwner, EmailConfirmObserver(this, 0))
        // This also writes the button's visibility, so whichever of it and the code listener fired
        // last decides it: canResend true shows the button, false hides it.
        viewModel.canResend.observe(viewLifecycleOwner, { value ->
            if (null==value)
                return@observe

            confirmButton.visibility = if (value == true) View.VISIBLE else View.INVISIBLE
        })

        viewModel.loading.observe(viewLifecycleOwner, { value ->
            if (null==value)
                return@observe

            if (value != true)
                return@observe

            // Both the OK button and dismissing the dialog navigate back while the code step is
            // still in its ProfileFragment; once the settings have replaced it, they stay.
            val task = {

                // The completion subtitle is formatted with the new email
                val messageFormat = getString(R.string.emailChangeConfirmCompleteSubtitle);
                val argStrings = arrayOfNulls<Any>(1);
                argStrings[0] = viewModel.getNewEmail() ?: "";
                val message = String.format(messageFormat, *argStrings)
                confirmStatusText.text = message

                val builder = AlertDialog.Builder(requireContext(), androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert)
                builder.setCancelable(false)
                builder.setMessage(message)
                builder.setPositiveButton(android.R.string.ok) { dialog, which ->
                    (parentFragment as? ProfileFragment)?.navigateBack()
                }
                builder.setCancelable(true)
                builder.setOnDismissListener {dialog ->
                    (parentFragment as? ProfileFragment)?.navigateBack()
                }
                val dialog = builder.create()

                try { dialog.show() } catch (e: Exception) {}
            }

            // The scope starts on Dispatchers.Default and switches to Main, so the dialog is built
            // after this observer has returned rather than inside it.
            CoroutineScope(Job()).launch() {
                withContext(Dispatchers.Main)
                {
                    task()
                }
            }
        })

        // A temporary block (status 100..199), a failed request and a wrong code.
        viewModel.message.observe(viewLifecycleOwner, EmailConfirmObserver(this, 3))
        viewModel.code.observe(viewLifecycleOwner, EmailConfirmObserver(this, 4))
        viewModel.error.observe(viewLifecycleOwner, EmailConfirmObserver(this, 5))

        // Without this the fragment gets no onOptionsItemSelected call for the home button.
        setHasOptionsMenu(true);
        return view
    }

    /**
     * Home closes the keyboard as the editor action does, then goes back; unlike the dialog's as?
     * casts, requireParentFragment and this cast throw unless the parent is a ProfileFragment.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val result = super.onOptionsItemSelected(item)
        if (item.itemId == android.R.id.home) {
            try {
                val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    requireActivity().currentFocus!!.windowToken,
                    0
                )
            } catch (ex: Exception) {
            }
            (requireParentFragment() as ProfileFragment).navigateBack()
        }

        return result
    }

    override fun onResume() {
        super.onResume()

        // Focus returns to the code field on every resume, not only when the view is first
        // created.
        codeInput.requestFocus()
    }

    /** The views under the names EmailConfirmObserver reads. */
    lateinit var codeInputView: CodeInputView
    /**
     * Reading this or the other getters before onCreateView throws, as the backing fields are
     * lateinit.
     */
    val buttonConfirm: Button
        get() = confirmButton
    val descriptionStatusText: TextView
        get() = statusText
    val confirmStatus: TextView
        get() = confirmStatusText
}
