/*
 * Builds and runs a feedback form: a subject, an optional card number, an e-mail, a message and an
 * optional photo. When the view is created, the fragment gathers favorite cards and virtual cards
 * from shared activity view models into one list of FeedbackCardItem, then binds the inputs to
 * numbered click listeners, text watchers and LiveData observers of its own
 * FeedbackFragmentViewModel. Those helper objects call back into the public fields and methods
 * here, such as showPhotoPreview, showSubjectPicker and the show*Error setters. Hilt wiring
 * (component manager, wrapped context and inflater) must be ready from onAttach onward, because
 * the view-model delegates and inflation depend on it. Typed text survives recreation through
 * onSaveInstanceState and onViewStateRestored.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.api.models.card.CardListItem
import ru.cyvezo.transport.api.models.favorite.FavoriteCardItem
import ru.cyvezo.transport.api.models.feedback.FeedbackCardItem
import ru.cyvezo.transport.fragment.FavoriteCardsViewModel
import ru.cyvezo.transport.fragment.FeedbackFragmentViewModel
import ru.cyvezo.transport.fragment.VirtualCardViewModel
import ru.cyvezo.transport.utils.SettingsKeys.INSTANCE as SettingsKeys
import ru.cyvezo.transport.virtualcard.CardColor
import ru.cyvezo.transport.virtualcard.CardProfile
import ru.cyvezo.transport.virtualcard.VirtualCardVisualInfo
import app.ui2.SettingsStore
import app.common2.AppSettings
import app.common2.FeatureFlags
import app.common2.UserProfile
import app.compat.ColorResources
import component.GeneratedComponentHolder
import app.core.AppCore
import app.di.ComponentManager
import app.di.FragmentContextWrapper
import kotlin.math.ceil

@SuppressLint("ValidFragment")
class FeedbackFragment(val returnToMain: Boolean = false) : Fragment(), GeneratedComponentHolder {

    lateinit var editTheme: TextInputEditText
    lateinit var editCardNumber: TextInputEditText
    lateinit var photoPreview: ImageView
    lateinit var themeSelector: ImageView
    /**
     * Holds the photo's raw bytes only after they have decoded as a bitmap, so a non-image payload
     * never replaces an earlier photo.
     */
    var photoBytes: ByteArray? = null
    lateinit var numberSelector: ImageView
    var pendingPhoto = false
    lateinit var editEmail: TextInputEditText
    lateinit var editMessage: TextInputEditText
    lateinit var themeInputLayout: TextInputLayout
    lateinit var cardNumberLayout: TextInputLayout
    lateinit var emailLayout: TextInputLayout
    lateinit var messageLayout: TextInputLayout
    lateinit var photoImage: ImageView
    lateinit var photoText: TextView
    lateinit var root: View
    /**
     * Lazily created by initComponentContext and returned by getContext, so every caller of
     * getContext sees the same wrapper.
     */
    var componentContext: FragmentContextWrapper? = null
    val feedbackViewModel: FeedbackFragmentViewModel by viewModels()
    val virtualCardViewModel: VirtualCardViewModel by activityViewModels()
    val favoriteCardsViewModel: FavoriteCardsViewModel by activityViewModels()
    /**
     * Passed as-is to the subject bottom sheet; nothing in this class fills it, so it stays empty
     * unless set from outside.
     */
    var cardList: List<Any> = emptyList()
    var resumePending: Boolean = false
    var subjectDialog: FeedbackBottomSheet? = null
    var pickerDialog: FeedbackBottomSheetDialogFragment? = null
    /**
     * Filled once in onCreateView. If it is empty, the card-number selector is hidden.
     */
    var feedbackCards: List<FeedbackCardItem> = emptyList()
    /**
     * Set to childFragmentManager in onCreateView, so showSubjectPicker may only run after the
     * view exists.
     */
    lateinit var mFragmenManager: FragmentManager
    var ready = true
    /**
     * Shared by both onAttach overloads so the component lookup runs on the first attach only.
     */
    var injected = false
    var contextInjected = false
    /**
     * Volatile so the unlocked null check in generatedComponent sees a manager published by
     * another thread.
     */
    @Volatile
    var componentManager: ComponentManager? = null
    val componentLock = Any()

    /** The form's view model, as the click actions name it. */
    val viewModel: FeedbackFragmentViewModel
        get() = feedbackViewModel

    /** Set once the photo picker was opened from the form; stops a second tap opening it again. */
    var photoRequested = false

    /**
     * Hilt's factory wraps the default one. The viewModels and activityViewModels delegates above
     * go through it.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /**
     * The loader is hidden even when the bytes fail to decode. A host that is not NewMainActivity
     * makes the cast throw, and that throw is swallowed.
     */
    fun showPhotoPreview(file: ByteArray) {
        try {
            (activity as NewMainActivity).hideLoader()
        } catch (e: Exception) {}
        // The raw bytes are kept once they decode as an image, while only a scaled copy is shown.
        val bmp = BitmapFactory.decodeByteArray(file, 0, file.size) ?: return
        photoBytes = file
        val width: Int = bmp.width
        val height: Int = bmp.height
        val newWidth: Float
        val newHeight: Float
        // The longer side fills the matching preview side and the other side keeps the aspect
        // ratio. For example, a 400x200 bitmap with a 300-pixel-wide preview becomes 300x150, and
        // a 200x400 bitmap with a 300-pixel-high preview becomes 150x300.
        if (width > height) {
            newWidth = photoPreview.width.toFloat()
            newHeight = newWidth / width * height
        } else {
            newHeight = photoPreview.height.toFloat()
            newWidth = newHeight / height * width
        }
        // The preview replaces the add-photo icon but keeps its place in the layout (INVISIBLE,
        // not GONE).
        photoPreview.visibility = View.VISIBLE
        photoImage.visibility = View.INVISIBLE
        photoPreview.setImageBitmap(Bitmap.createScaledBitmap(bmp, newWidth.toInt(), newHeight.toInt(), false))
        photoText.setText(R.string.feedbackDeletePhoto)
        // The text now offers to delete the photo, so its click action changes from the one set in
        // onCreateView.
        photoText.setOnClickListener(FeedbackClickListener(this, 0))
    }

    /**
     * Double-checked locking: the fast path skips the lock once a manager exists, and the second
     * check inside the lock stops two threads from each creating one.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * Returns null only while the fragment is detached and the context-fix flag has not been set.
     * Otherwise it hands back the wrapper, built on first use.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !contextInjected) {
            return null
        }
        initComponentContext()
        return componentContext
    }

    fun initComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentContextWrapper(super.getContext(), this)
            // Records, from the base context, whether the fragment context fix is disabled.
            // getContext consults this flag once the base context has gone.
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    fun navigateBack() {
        val activity = (activity as NewMainActivity)
        if (returnToMain) {
            activity.loadAccountData()
        } else {
            activity.goBack()
        }
    }

    /**
     * Needs root to be laid out, because its height is handed to the sheet. The sheet lives in the
     * child fragment manager, so it follows this fragment's lifecycle.
     */
    fun showSubjectPicker(address: String) {
        subjectDialog = FeedbackBottomSheet(address, root.height, cardList)
        subjectDialog!!.onItemSelected = SubjectSelectedCallback(this, 1)
        subjectDialog!!.show(mFragmenManager, null)
    }

    /**
     * Prepares the wrapper context before the component is built. The cast makes component lookup
     * fail early if the component is not a SheetOwner.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initComponentContext()
        if (!injected) {
            injected = true
            generatedComponent() as SheetOwner
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        mFragmenManager = childFragmentManager
        val v = inflater.inflate(R.layout.fragment_feedback, container, false)

        // Prepare feedback card list
        var userCardSet: List<String> = emptyList()
        if (FeatureFlags.isCardModeTwoEnabled()) {
            // The stored value is pipe-separated card keys. For example, "a|b" yields ["a", "b"],
            // which are later looked up in vcards.
            val userCardRawSet = SettingsStore.getString(SettingsKeys.getRegionalVCardGroupName(AppSettings.regionGroup, AppSettings.region), "virtual-card-user-set", null)
            if (userCardRawSet != null) {
                val userCardStringSet = userCardRawSet.split("|")
                userCardSet = ArrayList(userCardStringSet)
            } else {
                userCardSet = ArrayList()
            }
        }
        // Each of these lookups is an empty map when the feature is off. When it is on, each may
        // be null if its LiveData has no value yet, which is why the later reads use safe calls.
        val vcards: HashMap<String, CardListItem>? = if (FeatureFlags.isCardModeTwoEnabled()) {
            virtualCardViewModel.virtualCards.value as HashMap<String, CardListItem>?
        } else {
            hashMapOf()
        }
        val vcardTitleIds: HashMap<String, Int>? = if (FeatureFlags.isCardModeTwoEnabled()) {
            virtualCardViewModel.cardProfileIds.value as HashMap<String, Int>?
        } else {
            hashMapOf()
        }
        val vcardTitlesD: HashMap<Int?, CardProfile>? = if (FeatureFlags.isCardModeTwoEnabled()) {
            virtualCardViewModel.cardProfiles.value as HashMap<Int?, CardProfile>?
        } else {
            hashMapOf()
        }
        val vcardTitles: HashMap<String, VirtualCardVisualInfo>? = if (FeatureFlags.isCardModeTwoEnabled()) {
            virtualCardViewModel.visualInfo.value as HashMap<String, VirtualCardVisualInfo>?
        } else {
            hashMapOf()
        }
        val vcardTitleColor: HashMap<Int, CardColor>? = if (FeatureFlags.isCardModeTwoEnabled()) {
            virtualCardViewModel.cardColors.value as HashMap<Int, CardColor>?
        } else {
            hashMapOf()
        }
        var cards = if (FeatureFlags.isCardModeTwoEnabled()) {
            virtualCardViewModel.cards.value as List<CardListItem>?
        } else {
            null
        }
        if (cards == null) {
            cards = emptyList()
        }
        // Sent cards whose number already appears in cards are dropped. For example, with cards
        // [111] and sent [111, 222], only 222 is kept.
        val sentCards =
            if (FeatureFlags.isCardModeTwoEnabled())
                (virtualCardViewModel.sentCards.value as List<CardListItem>?).let {
                if (it == null)
                    mutableListOf<CardListItem>()
                else {
                    val lst = mutableListOf<CardListItem>()
                    for (x in it)
                        if (cards.firstOrNull { it.number == x.number } == null)
                            lst.add(x)
                    lst
                }
            }
            else mutableListOf<CardListItem>()
        val favorites =
            if (!FeatureFlags.isFavoriteListEnabled()) emptyList<FavoriteCardItem>()
            else favoriteCardsViewModel.favoriteCards.value as List<FavoriteCardItem>?
        val resultCards = mutableListOf<FeedbackCardItem>()
        // Favorites come first in the result. A favorite is skipped when its number is already in
        // the result or in any virtual-card source, so a virtual card never shows twice.
        if (favorites != null) {
            for (x in favorites) {
                var _i = 0
                val number = x.number
                val title = x.name ?: getString(R.string.appBarTitleTransportCard)
                // The colour resource is looked up by name from the favorite's colour index. A
                // missing resource (id 0) falls back to favoriteColor000.
                _i = AppCore.appContext().resources.getIdentifier("favoriteColor00${x.color ?: 0}", "color", AppCore.appContext().packageName)
                if (_i == 0) _i = R.color.favoriteColor000
                // Alpha is masked off and the hex is left-padded to six digits. For example,
                // 0xFF0000FF becomes "ff", then "0000ff", then "#0000ff".
                var cl = Integer.toHexString(ColorResources.getColor(AppCore.appContext(), _i) and 0xffffff)
                while (cl.length < 6) { cl = "0$cl" }
                val color = "#$cl"
                if (resultCards.firstOrNull { it.number == number } != null) continue
                if (vcards?.values?.firstOrNull { it.number == number } != null) continue
                if (cards.firstOrNull { it.number == number } != null) continue
                if (sentCards.firstOrNull { it.number == number } != null) continue
                resultCards.add(FeedbackCardItem(
                    0,
                    number,
                    title,
                    color
                ))
            }
        }
        // User-set keys are resolved through vcards. A key with no card or an empty number is
        // skipped, and a null vcards map skips every key.
        for (x in userCardSet) {
            var title: String?
            if (vcards != null) {
                val data = vcards[x] ?: continue
                val number = data.number
                if (number.isEmpty()) continue
                // The title comes from the profile linked by the key's profile id. It falls back
                // to the generic virtual-card title when there is no id or no name, or when the
                // lookup throws.
                title = try {
                    val titleId = vcardTitleIds?.get(x)
                    if (titleId != null) {
                        val titleD = vcardTitlesD?.get(titleId)
                        if (titleD?.name.isNullOrEmpty()) getString(R.string.appBarTitleVirtualCard) else titleD?.name
                    } else {
                        getString(R.string.appBarTitleVirtualCard)
                    }
                } catch (ignore: Exception) {
                    getString(R.string.appBarTitleVirtualCard)
                }
                // A non-empty name in the visual info overrides the profile title.
                if (!vcardTitles?.get(x)?.name.isNullOrEmpty()) {
                    title = vcardTitles?.get(x)?.name
                }
                // The profile's colour default wins. Otherwise the colour comes from the
                // virtualCardColor resource named by the visual-info colour index, with
                // virtualCardColor000 as the fallback.
                val vcardTitleColorRaw = vcardTitlesD?.get(vcardTitleIds?.get(x))?.color?.id?.let { vcardTitleColor?.get(it) }
                var _i = AppCore.appContext().resources.getIdentifier("virtualCardColor00${vcardTitles?.get(x)?.color ?: 0}", "color", AppCore.appContext().packageName)
                if (_i == 0) _i = R.color.virtualCardColor000
                var cl = Integer.toHexString(ColorResources.getColor(AppCore.appContext(), _i) and 0xffffff)
                while (cl.length < 6) { cl = "0$cl" }
                val color = vcardTitleColorRaw?.default ?: "#$cl"
                if (title == null) title = getString(R.string.appBarTitleVirtualCard)
                resultCards.add(FeedbackCardItem(
                    1,
                    number,
                    title,
                    color
                ))
            } else {
                continue
            }
        }
        // Unlike favorites, these cards are added without a duplicate check. The colour stays an
        // empty string unless the profile's colour has a default.
        for (x in cards) {
            var color = ""
            val number = x.number
            val titleId = x.profile
            val profileData = vcardTitlesD?.get(titleId)
            var title = try {
                if (titleId != null) {
                    if (profileData?.name.isNullOrEmpty()) getString(R.string.appBarTitleVirtualCard) else profileData?.name
                } else {
                    getString(R.string.appBarTitleVirtualCard)
                }
            } catch (ignore: Exception) {
                getString(R.string.appBarTitleVirtualCard)
            }
            val _color = profileData?.color?.id?.let { vcardTitleColor?.get(it)?.default }
            if (_color != null) color = _color
            if (title == null) title = getString(R.string.appBarTitleVirtualCard)
            resultCards.add(FeedbackCardItem(
                1,
                number,
                title,
                color
            ))
        }
        // Remaining sent cards carry only the generic title and an empty colour.
        for (x in sentCards) {
            val number = x.number
            val title = getString(R.string.appBarTitleVirtualCard)
            resultCards.add(FeedbackCardItem(
                1,
                number,
                title,
                ""
            ))
        }
        feedbackCards = resultCards

        root = v.findViewById(R.id.fragmentRoot)

        editTheme = v.findViewById(R.id.editTheme)
        themeInputLayout = v.findViewById(R.id.themeInputLayout)
        themeSelector = v.findViewById(R.id.themeSelector)
        numberSelector = v.findViewById(R.id.numberSelector)
        numberSelector.setOnClickListener(FeedbackClickListener(this, 1))
        // With no cards to choose from, the card-number picker is removed from the layout.
        if (feedbackCards.isEmpty()) numberSelector.visibility = View.GONE
        editTheme.setText(resources.getString(R.string.feedbackSelectSubject))
        editTheme.setOnClickListener(FeedbackClickListener(this, 2))
        themeInputLayout.setOnClickListener(FeedbackClickListener(this, 3))
        themeSelector.setOnClickListener(FeedbackClickListener(this, 4))

        editCardNumber = v.findViewById(R.id.editCardNumber)
        cardNumberLayout = v.findViewById(R.id.cardNumberInputLayout)

        editEmail = v.findViewById(R.id.editEmail)
        emailLayout = v.findViewById(R.id.emailInputLayout)
        editEmail.setText(UserProfile.email())

        editMessage = v.findViewById(R.id.editMessage)
        messageLayout = v.findViewById(R.id.messageInputLayout)

        val sendButton: Button = v.findViewById(R.id.buttonSend)
        sendButton.setOnClickListener(FeedbackClickListener(this, 5))

        photoImage = v.findViewById(R.id.addPhotoIcon)
        photoPreview = v.findViewById(R.id.addPhotoPreview)
        photoText = v.findViewById(R.id.addPhotoText)

        photoText.setOnClickListener(FeedbackClickListener(this, 6))
        photoImage.setOnClickListener(FeedbackClickListener(this, 7))

        // Each observer is tied to viewLifecycleOwner, so it stops when the view is destroyed, not
        // when the fragment is.
        feedbackViewModel.cardNumberError.observe(viewLifecycleOwner, FeedbackStateObserver(this, 5))
        feedbackViewModel.emailError.observe(viewLifecycleOwner, FeedbackStateObserver(this, 6))
        feedbackViewModel.messageError.observe(viewLifecycleOwner, FeedbackStateObserver(this, 7))
        feedbackViewModel.subjectError.observe(viewLifecycleOwner, FeedbackStateObserver(this, 0))
        // No limit is added when the view model knows no card-number lengths.
        if (feedbackViewModel.cardNumberLengths.isNotEmpty()) {
            val maxLength = feedbackViewModel.cardNumberLengths.maxOrNull()
            editCardNumber.filters = editCardNumber.filters.plus(
                if (maxLength != null && maxLength > 12) {
                    InputFilter.LengthFilter(maxLength)
                } else {
                    InputFilter.LengthFilter((maxLength!!.toDouble() + ceil(feedbackViewModel.cardNumberLengths.maxOrNull()!!.toDouble() / 3) - 1).toInt())
                }
            )
        }
        // The card-number field gets two watchers, and they run in the order added.
        editCardNumber.addTextChangedListener(FeedbackTextWatcher(this, 3))
        editCardNumber.addTextChangedListener(FeedbackTextWatcher(this, 0))
        editEmail.addTextChangedListener(FeedbackTextWatcher(this, 1))
        editMessage.addTextChangedListener(FeedbackTextWatcher(this, 2))

        feedbackViewModel.subjects.observe(viewLifecycleOwner, FeedbackStateObserver(this, 1))
        feedbackViewModel.loading.observe(viewLifecycleOwner, FeedbackStateObserver(this, 2))
        feedbackViewModel.sendSuccess.observe(viewLifecycleOwner, FeedbackStateObserver(this, 3))
        feedbackViewModel.sendError.observe(viewLifecycleOwner, FeedbackStateObserver(this, 4))

        setHasOptionsMenu(true)
        return v
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflated by this fragment get the Hilt wrapper context, so they can reach the
        // fragment's component.
        return inflater.cloneInContext(FragmentContextWrapper(inflater, this))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The super result is returned unchanged, even after the home item has been handled here.
        val ret = super.onOptionsItemSelected(item)

        when (item.itemId) {
            android.R.id.home -> {
                // The keyboard is hidden before leaving. With no focused view, the forced unwrap
                // throws, and that throw is swallowed so navigation still happens.
                try {
                    (requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .hideSoftInputFromWindow(requireActivity().currentFocus!!.windowToken, 0)
                } catch (ignore: Exception) {}

                navigateBack()
            }
        }

        return ret
    }

    override fun onResume() {
        super.onResume()
        // Cleared on every resume, so any pending flag set before a pause does not carry over.
        resumePending = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Empty text fields are not saved, so restoring leaves them as they are. The subject is
        // always saved, even when it still shows the prompt text.
        if (editMessage.text.toString().isNotEmpty()) {
            outState.putString("messageFeedback", editMessage.text.toString())
        }
        if (editEmail.text.toString().isNotEmpty()) {
            outState.putString("emailFeedback", editEmail.text.toString())
        }
        if (editCardNumber.text.toString().isNotEmpty()) {
            outState.putString("numberFeedback", editCardNumber.text.toString())
        }

        outState.putString("subjectFeedback", editTheme.text.toString())
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Throws if a wrapper already exists and belongs to a different activity. A reused instance
     * attached to a new activity fails here.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        var fragment = componentContext
        dagger.hilt.internal.Preconditions.checkState(
            fragment == null || ComponentManager.findActivity(fragment) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initComponentContext()
        if (!injected) {
            injected = true
            generatedComponent() as SheetOwner
        }
    }

    /**
     * Runs after onCreateView, so restored values overwrite the defaults set there, such as the
     * profile e-mail and the subject prompt. Only keys that were saved are applied.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("messageFeedback")) {
                editMessage.setText(savedInstanceState.getString("messageFeedback"))
            }
            if (savedInstanceState.containsKey("emailFeedback")) {
                editEmail.setText(savedInstanceState.getString("emailFeedback"))
            }
            if (savedInstanceState.containsKey("numberFeedback")) {
                editCardNumber.setText(savedInstanceState.getString("numberFeedback"))
            }
            if (savedInstanceState.containsKey("subjectFeedback")) {
                editTheme.setText(savedInstanceState.getString("subjectFeedback"))
            }
        }
    }
    /** The card number field's error (a number of no known length). */
    fun showCardNumberError(show: Boolean) {
        // A null error clears the message shown on the layout. Each setter below works the same
        // way.
        cardNumberLayout.error = if (show) getString(R.string.feedbackCardNumberError) else null
    }

    /** The e-mail field's error. */
    fun showEmailError(show: Boolean) {
        emailLayout.error = if (show) getString(R.string.emailErrorText) else null
    }

    /** The message field's error (an empty message). */
    fun showMessageError(show: Boolean) {
        messageLayout.error = if (show) getString(R.string.feedbackMessageError) else null
    }

    /** The subject field's error (no subject chosen). */
    fun showNameError(show: Boolean) {
        themeInputLayout.error = if (show) getString(R.string.feedbackSubjectError) else null
    }
}
