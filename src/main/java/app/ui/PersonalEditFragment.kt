/*
 * A screen for editing the profile name that carries its own dependency-injection plumbing: a
 * lazily created component holder, a wrapped context and a wrapped layout inflater, so that views
 * and view models resolve through this fragment's component. Attaching sets up the wrapped context
 * and then runs injection once. onCreateView binds the two name fields and the save button, hands
 * them to listener and observer objects tagged with integer actions, and observes the view model's
 * save, error and profile data. The Up item hides the keyboard and passes back navigation to the
 * parent ProfileFragment.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.di.FragmentContextWrapper as ComponentContextWrapper
import app.di.ComponentManager as FragmentComponentHolder
import component.GeneratedComponentHolder as ComponentHolder
import app.ui2.ProfileFragment

import ru.cyvezo.transport.R
import ru.cyvezo.transport.fragment.PersonalEditFragmentViewModel

class PersonalEditFragment : Fragment(), ComponentHolder {
    private var componentContext: ComponentContextWrapper? = null

    private var disableGetContextFix = false

    @Volatile
    private var componentManager: FragmentComponentHolder? = null

    private val componentManagerLock = Any()

    private var injected = false

    override fun generatedComponent(): Any {

        // Double-checked locking: the volatile field is read once without the lock and read again
        // inside it, so two threads cannot create two holders.
        if (componentManager == null) {

            synchronized (componentManagerLock) {

                if (componentManager == null) {
                    componentManager = FragmentComponentHolder(this)
                }
            }
        }

        return componentManager!!.generatedComponent()
    }

    /**
     * With no base context and the flag not set, this returns null, just as an unattached fragment
     * would. Otherwise it returns the wrapped component context, which is created on the first
     * call.
     */
    override fun getContext(): Context? {
        return if (super.getContext() == null && !disableGetContextFix) {
            null
        } else {
            initComponentContext()
            componentContext
        }
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    private fun initComponentContext() {
        if (componentContext == null) {
            componentContext = ComponentContextWrapper(super.getContext(), this)
            // The flag is read once, together with the context that is being wrapped, and later
            // getContext calls reuse that answer.
            disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initComponentContext()
        injectIfNeeded()
    }

    /**
     * If a wrapped context exists from an earlier attach, it must belong to this same activity;
     * otherwise the state check fails with the message below. Both onAttach overloads then share
     * setup, and the injected flag stops a second injection.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val currentContext = componentContext
        dagger.hilt.internal.Preconditions.checkState(currentContext == null || FragmentComponentHolder.findActivity(currentContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.")
        initComponentContext()
        injectIfNeeded()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val localInflater = super.onGetLayoutInflater(savedInstanceState)
        // Each inflater is cloned around a wrapper, so views inflated for this fragment see the
        // component context.
        return localInflater.cloneInContext(ComponentContextWrapper(localInflater, this))
    }

    private fun injectIfNeeded() {
        // The flag is set before the component is requested, so later attach calls skip this
        // block.
        if (!injected) {

            this.injected = true
            (generatedComponent() as PersonalEditFragmentInjector).javaClass
        }

    }
    val personalEditViewModel: PersonalEditFragmentViewModel by viewModels()

    lateinit var editFirstName: TextInputEditText
    lateinit var editLastName: TextInputEditText

    lateinit var buttonSave: Button

    /** The name fields under the names PersonalNameWatcher reads (Java fields). */
    @JvmField var firstNameEdit: androidx.appcompat.widget.AppCompatEditText? = null
    @JvmField var lastNameEdit: androidx.appcompat.widget.AppCompatEditText? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val root = inflater.inflate(R.layout.fragment_personal_edit, container, false)
        editFirstName = root.findViewById(R.id.editFirstName)
        editLastName = root.findViewById(R.id.editSecondName)
        // The Java-visible fields point at the same views as the lateinit properties, so the
        // watchers and this fragment share one object per field.
        firstNameEdit = editFirstName
        lastNameEdit = editLastName
        val inputLayout = root.findViewById<TextInputLayout>(R.id.firstNameInputLayout)
        val inputLayout2 = root.findViewById<TextInputLayout>(R.id.secondNameInputLayout)
        buttonSave = root.findViewById(R.id.buttonSave)

        // Only the last-name field reacts to the keyboard's editor action, which goes to the form
        // handler tagged 4.
        editLastName.setOnEditorActionListener(FormEditorActionListener(this, 4))
        buttonSave.setOnClickListener(ScreenClickListener(this, 13))
        // The watchers are tagged 0 for the first name and 1 for the last name.
        editFirstName.addTextChangedListener(PersonalNameWatcher(this, 0))
        editLastName.addTextChangedListener(PersonalNameWatcher(this, 1))

        // Observing with viewLifecycleOwner detaches these observers when the view is destroyed,
        // so a recreated view does not collect duplicates.
        personalEditViewModel.saveEnabled.observe(viewLifecycleOwner, ProfileEditObserver(this, 0))
        personalEditViewModel.saving.observe(viewLifecycleOwner, ProfileEditObserver(this, 1))
        personalEditViewModel.phoneError.observe(viewLifecycleOwner, ProfileEditObserver(this, 2))
        personalEditViewModel.profile.observe(viewLifecycleOwner, ProfileEditObserver(this, 3))
        personalEditViewModel.nameError.observe(viewLifecycleOwner, ProfileEditObserver(this, 4))

        setHasOptionsMenu(true)

        return root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val handleAction = super.onOptionsItemSelected(item)

        // The keyboard is hidden first. If nothing has focus, the !! throws, and the empty catch
        // lets back navigation still run. requireParentFragment throws if this fragment is not
        // nested.
        if (item.getItemId() == android.R.id.home) {
            try {
                val homeInputMethodManager: InputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                homeInputMethodManager.hideSoftInputFromWindow(requireActivity().getCurrentFocus()!!.windowToken, 0)
            }
            catch (e: Exception) {

            }
            (requireParentFragment() as ProfileFragment).handleBack()
        }

        // Returns the superclass result even when Up was handled above.
        return handleAction
    }

    companion object {
        const val DEFAULT_INDEX : Int = 0;
    }
}
