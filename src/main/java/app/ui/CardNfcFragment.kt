/*
 * Drives an NFC card-reading screen nested inside a TransportCardFragment. It observes a
 * fragment-scoped read view model and passes results, progress and failures to the activity-scoped
 * SharedCardInfoViewModel and to the parent fragment. An integer cardState (idle, read, error or
 * disabled) picks which of eight animated vector drawables is visible. Animation-end callbacks,
 * registered in onCreateView, chain those animations: the card-in loop repeats while idle, and the
 * slow and fast waves alternate. onCreateView must run before any state change, because it fills
 * every lateinit view and drawable that setCardState and the show methods touch.
 * CardNfcClickListener maps integer action codes to the screen's buttons and to the buttons of the
 * NFC permission dialog.
 */
package app.ui

import app.card.error.StatusException
import app.card.error.ViewModelException
import ru.cyvezo.transport.api.models.card.SectorOperationInfo
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.net.toUri
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.common.CommonUtils
import app.common2.FeatureFlags
import app.common2.MifareHelper
import app.common2.MifareLog
import app.flow.ComponentHolder
import app.ui2.SettingsStore
import app.ui2.TransportCardFragment
import kotlinx.coroutines.launch
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.activity.SharedCardInfoViewModel
import ru.cyvezo.transport.fragment.CardNfcFragmentViewModel
import ru.cyvezo.transport.fragment.FavoriteCardsViewModel

/**
 * When initialIntent is given, onCreateView hands it to handleIntent and does not show the NFC
 * permission prompt.
 */
class CardNfcFragment(private val initialIntent: Intent? = null) : InjectableFragment() {

    companion object {
        /**
         * The animation callbacks compare cardState against the literal 0 rather than this
         * constant, so its value has to stay 0.
         */
        const val STATE_IDLE = 0
    }

    /**
     * These state codes live on the instance, not the companion; the when branches in setCardState
     * match them together with STATE_IDLE.
     */
    val STATE_READ = 1
    val STATE_DISABLED = -1
    @JvmField val STATE_ERROR = -2
    /**
     * A one-shot flag read by setCardEnabled. Only the first call, from the enabled observer or
     * from showProgress, can stop shared processing in offline mode.
     */
    var initialized = true
    /**
     * setDisabledState sets this to false, and so does a failed NFC check in onResume. The next
     * onResume then enables foreground dispatch once and sets it back to true.
     */
    private var mifareInitialized = true
    @JvmField var defaultCode = -21
    /**
     * Starts at idle. setCardState ignores a request for the state already held, so
     * setCardState(STATE_IDLE) does nothing until the state has changed.
     */
    @JvmField var cardState = 0
    /**
     * Whether starting a read from idle also plays the card-in-x2 animation (NfcStateRunnable2
     * step 5); without it that step only starts the wave. The attach screen keeps the same switch
     * as NfcCardFragment.isReady.
     */
    @JvmField var showCardInX2 = true
    /**
     * Kept in a field so that onDestroy can dismiss the dialog.
     */
    var permissionDialog: ComponentHolder? = null
    /**
     * Stops the prompt from appearing again when the view is rebuilt while this fragment instance
     * is still alive.
     */
    private var nfcPermissionShown = false

    /**
     * Renames the JVM getter so it does not clash with the explicit getCardNfcViewModel() function
     * declared below.
     */
    @get:JvmName("cardNfcViewModelDelegate")
    private val cardNfcViewModel by viewModels<CardNfcFragmentViewModel>()
    /**
     * Scoped to the activity, so card data written here is seen by the parent fragment's later
     * steps.
     */
    @get:JvmName("sharedCardInfoViewModelDelegate")
    val sharedCardInfoViewModel by activityViewModels<SharedCardInfoViewModel>()
    val favoriteCardsViewModel by activityViewModels<FavoriteCardsViewModel>()

    lateinit var operationMessageFrame: FrameLayout
    private lateinit var operationMessageText: TextView
    lateinit var phoneDisableImageView: ImageView
    lateinit var phoneReadImageView: ImageView
    lateinit var phoneOutImageView: ImageView
    lateinit var phoneInImageView: ImageView
    lateinit var phoneInX2ImageView: ImageView
    lateinit var phoneErrorImageView: ImageView
    lateinit var waveSlowImageView: ImageView
    lateinit var waveFastImageView: ImageView
    private lateinit var numberButton: Button
    private lateinit var numberWarning: TextView
    lateinit var logoTitle: TextView
    lateinit var logoDescription: TextView

    /**
     * Each drawable is set on exactly one ImageView in onCreateView. The visibility of that view
     * decides whether the animation can be seen.
     */
    lateinit var animCardIn: AnimatedVectorDrawableCompat
    lateinit var animCardInX2: AnimatedVectorDrawableCompat
    lateinit var animCardOut: AnimatedVectorDrawableCompat
    lateinit var animCardError: AnimatedVectorDrawableCompat
    lateinit var animCardRead: AnimatedVectorDrawableCompat
    lateinit var animCardDisable: AnimatedVectorDrawableCompat
    lateinit var animWaveSlow: AnimatedVectorDrawableCompat
    lateinit var animWaveFast: AnimatedVectorDrawableCompat

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Favorite-card auto sync is switched off when the fragment attaches, before any view
        // exists.
        favoriteCardsViewModel.setAutoSync(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_card_nfc, container, false)
        operationMessageFrame = view.findViewById<FrameLayout>(R.id.operationMessageFrame)
        operationMessageText = view.findViewById<TextView>(R.id.operationMessageText)

        // Each observer is bound to viewLifecycleOwner, so it detaches together with the view.
        // Each LiveData of the read model feeds one handler below.
        getCardNfcViewModel().enabled.observe(viewLifecycleOwner, this::setCardEnabled)
        getCardNfcViewModel().text.observe(viewLifecycleOwner, this::showNFCText)
        getCardNfcViewModel().nfcState.observe(viewLifecycleOwner, this::setNfcState)
        getCardNfcViewModel().success.observe(viewLifecycleOwner, this::onCardReadCompleted)
        // A null loading value counts as not loading.
        favoriteCardsViewModel.cardsLoading.observe(viewLifecycleOwner) { onCardsLoadingStateChanged(it == true) }
        getCardNfcViewModel().progress.observe(viewLifecycleOwner, this::showOperationInfos)
        // Only ViewModelException values are unwrapped. Their inner exception goes to the parent's
        // handleError, and any other error context is dropped.
        getCardNfcViewModel().errorContext.observe(viewLifecycleOwner) { e -> (e as? ViewModelException)?.let { showFailure(it.exception) } }
        getCardNfcViewModel().cardMask.observe(viewLifecycleOwner, this::showNumberButton)
        getCardNfcViewModel().loading.observe(viewLifecycleOwner, this::showLoading)
        getCardNfcViewModel().message.observe(viewLifecycleOwner, this::showMessage)
        getCardNfcViewModel().errorMessage.observe(viewLifecycleOwner, this::showError)

        // Action 0 hides the operation message frame.
        view.findViewById<FrameLayout>(R.id.closeNotificationFrame).setOnClickListener(CardNfcClickListener(this, 0))

        waveSlowImageView = view.findViewById<ImageView>(R.id.wave)
        waveFastImageView = view.findViewById<ImageView>(R.id.waveFast)
        phoneReadImageView = view.findViewById<ImageView>(R.id.phoneRead)
        phoneInImageView = view.findViewById<ImageView>(R.id.phoneIn)
        phoneInX2ImageView = view.findViewById<ImageView>(R.id.phoneInX2)
        phoneOutImageView = view.findViewById<ImageView>(R.id.phoneOut)
        phoneErrorImageView = view.findViewById<ImageView>(R.id.phoneError)
        phoneDisableImageView = view.findViewById<ImageView>(R.id.phoneDisable)
        logoTitle = view.findViewById<TextView>(R.id.logoTitle)
        logoDescription = view.findViewById<TextView>(R.id.logoDescription)
        numberWarning = view.findViewById<TextView>(R.id.warningText)
        numberButton = view.findViewById<Button>(R.id.buttonCardNumber)
        numberButton.setOnClickListener(CardNfcClickListener(this, 1))
        // 0 is View.VISIBLE and 4 is View.INVISIBLE. INVISIBLE keeps the button's layout space
        // while hiding it.
        numberButton.visibility = if (FeatureFlags.isCardModeZeroEnabled()) 0 else 4
        numberWarning.visibility = if (FeatureFlags.isCardModeZeroEnabled()) 0 else 4

        // create returns null when the drawable cannot be inflated; the !! makes that throw here,
        // during view creation.
        animCardIn = AnimatedVectorDrawableCompat.create(requireActivity(), R.drawable.anim_card_under_phone_in)!!
        animCardInX2 = AnimatedVectorDrawableCompat.create(requireActivity(), R.drawable.anim_card_under_phone_in_x2)!!
        animCardOut = AnimatedVectorDrawableCompat.create(requireActivity(), R.drawable.anim_card_under_phone_out)!!
        animCardError = AnimatedVectorDrawableCompat.create(requireActivity(), R.drawable.anim_nfc_cross)!!
        animCardRead = AnimatedVectorDrawableCompat.create(requireActivity(), R.drawable.anim_nfc_blink)!!
        animCardDisable = AnimatedVectorDrawableCompat.create(requireActivity(), R.drawable.anim_nfc_off)!!
        animWaveSlow = AnimatedVectorDrawableCompat.create(requireActivity(), R.drawable.anim_wave_slow)!!
        animWaveFast = AnimatedVectorDrawableCompat.create(requireActivity(), R.drawable.anim_wave_fast)!!

        waveSlowImageView.setImageDrawable(animWaveSlow)
        waveFastImageView.setImageDrawable(animWaveFast)
        phoneInImageView.setImageDrawable(animCardIn)
        phoneInX2ImageView.setImageDrawable(animCardInX2)
        phoneOutImageView.setImageDrawable(animCardOut)
        phoneReadImageView.setImageDrawable(animCardRead)
        phoneErrorImageView.setImageDrawable(animCardError)
        phoneDisableImageView.setImageDrawable(animCardDisable)
        // Every animated view starts hidden. The NFC check below decides between card-in and the
        // disabled state.
        waveSlowImageView.visibility = 4
        waveFastImageView.visibility = 4
        phoneInImageView.visibility = 4
        phoneInX2ImageView.visibility = 4
        phoneOutImageView.visibility = 4
        phoneReadImageView.visibility = 4
        phoneErrorImageView.visibility = 4
        phoneDisableImageView.visibility = 4

        // When the slow wave ends, the fast wave takes over, but only if the disable animation is
        // not running. If phoneDisableImageView holds some other drawable type, the fast wave
        // starts anyway.
        animWaveSlow.registerAnimationCallback(object :
            Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable) {
                (phoneDisableImageView.drawable as? AnimatedVectorDrawableCompat)?.let { vector ->
                    if (!vector.isRunning) {
                        waveSlowImageView.visibility = 4
                        waveFastImageView.visibility = 0
                        animWaveFast.start()
                    }
                } ?: run{
                    waveSlowImageView.visibility = 4
                    waveFastImageView.visibility = 0
                    animWaveFast.start()
                }
            }
        })

        // Fast hands back to slow, so once started the waves alternate without end, whatever
        // cardState is.
        animWaveFast.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable) {
                waveSlowImageView.visibility = 0
                waveFastImageView.visibility = 4
                animWaveSlow.start()
            }
        })

        // When the disable animation finishes while still disabled, setDisabledState runs again.
        // Because cardState already equals STATE_DISABLED, the only effect is clearing
        // mifareInitialized.
        animCardDisable.registerAnimationCallback(object :
            Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable) {
                if (cardState == STATE_DISABLED) {
                    setDisabledState()
                }
            }
        })

        // While idle, the end of card-in posts a main-looper task that hides the phone views and
        // restarts animCardIn, which makes card-in loop.
        animCardIn.registerAnimationCallback(object :
            Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable) {
                if (cardState == 0) {
                    Handler(Looper.getMainLooper()).post {
                        phoneErrorImageView.visibility = 4
                        phoneOutImageView.visibility = 4
                        phoneInImageView.visibility = 4
                        phoneInX2ImageView.visibility = 4
                        phoneReadImageView.visibility = 4
                        animCardIn.start()
                    }
                }
            }
        })

        // Card-out ending while idle falls back into the card-in loop, as card-in-x2 does below.
        animCardOut.registerAnimationCallback(object :
            Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable) {
                if (cardState == 0) {
                    Handler(Looper.getMainLooper()).post {
                        phoneErrorImageView.visibility = 4
                        phoneOutImageView.visibility = 4
                        phoneInImageView.visibility = 4
                        phoneInX2ImageView.visibility = 4
                        phoneReadImageView.visibility = 4
                        animCardIn.start()
                    }
                }
            }
        })

        animCardInX2.registerAnimationCallback(object :
            Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable) {
                if (cardState == 0) {
                    Handler(Looper.getMainLooper()).post {
                        phoneErrorImageView.visibility = 4
                        phoneOutImageView.visibility = 4
                        phoneInImageView.visibility = 4
                        phoneInX2ImageView.visibility = 4
                        phoneReadImageView.visibility = 4
                        animCardIn.start()
                    }
                }
            }
        })

        // When the blink ends, a read that succeeded returns to idle through setConnectedCard,
        // which plays card-out. An error returns to idle through setErrorState.
        animCardRead.registerAnimationCallback(object :
            Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable) {
                if (cardState == STATE_READ) {
                    setConnectedCard()
                }
                else if (cardState == STATE_ERROR) {
                    setErrorState()
                }
            }
        })

        // The error cross ends by moving to idle, which plays card-out because the previous state
        // was error.
        animCardError.registerAnimationCallback(object :
            Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable) {
                if (cardState == STATE_ERROR) {
                    setErrorState()
                }
            }
        })

        // The same NFC check as the block below is repeated on a later main-looper pass, after
        // this method has returned.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            handler.post{
                if(MifareLog.logger.hasCardPurchaseZero() && SettingsStore.isNfcEnabled()){
                    showCardIn()
                }
                else{
                    setDisabledState()
                }
            }
        }, 0L)
        // The card can be read only when hasCardPurchaseZero holds and NFC is enabled. Otherwise,
        // going from 0 to STATE_DISABLED plays the disable animation updates.
        if (MifareLog.logger.hasCardPurchaseZero() && SettingsStore.isNfcEnabled()) {
            showCardIn()
        } else {
            setDisabledState()
        }
        (activity as NewMainActivity).refreshUserData()
        (requireParentFragment() as TransportCardFragment).hideLoading()
        // Declares that this fragment contributes to the options menu.
        setHasOptionsMenu(true)

        // An initial intent takes priority, so no permission prompt is shown even when NFC is off.
        if (initialIntent != null) {
            handleIntent(initialIntent)
        } else if (!SettingsStore.isNfcEnabled() && !nfcPermissionShown) {
            // The dialog is not cancelable, so the user must choose: action 2 opens this app's
            // system settings page, and action 3 starts NewMainActivity.
            permissionDialog = ComponentHolder(requireContext(), 15).apply { setCancelable2(false) }
            permissionDialog?.setMessage(getString(R.string.cardNFCPermissionDialogMessage))
            permissionDialog?.setConfirmButton(
                getString(R.string.cardNFCPermissionsDialogPositive),
                CardNfcClickListener(this, 2),
                null
            )
            permissionDialog?.setCancelButton(
                getString(R.string.cardNFCPermissionDialogNegative),
                CardNfcClickListener(this, 3),
                null
            )
            // The flag is set before show2, so a failure while showing still counts as shown.
            nfcPermissionShown = true
            permissionDialog?.show2()
        }

        return view
    }

    override fun onDestroy() {
        try {
            // Dismiss errors are swallowed, for example when the dialog's window is already gone.
            permissionDialog?.dismiss2()
        } catch (_: Exception) {
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        try {
            // When mifareInitialized is false, the first branch runs even if NFC is unavailable.
            // The else branch therefore runs only when mifareInitialized is true and the NFC check
            // fails.
            if((MifareLog.logger.hasCardPurchaseZero() && SettingsStore.isNfcEnabled()) || !mifareInitialized) {
                if(!mifareInitialized) {
                    try {
                        MifareHelper.enableForegroundDispatch(requireActivity())
                    } catch (_: Exception){}
                    // Set to true even when enabling throws, so the next resume does not retry.
                    mifareInitialized = true
                }
            } else {
                mifareInitialized = false
                setDisabledState()
            }
        }catch (_: Exception){}
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parent = requireParentFragment() as TransportCardFragment
        val act = parent.requireActivity() as NewMainActivity
        try {
            // "oid" may arrive as a string or as an int. For example, "12" gives 12, while an
            // empty or absent string falls back to the int extra, which defaults to -1 and becomes
            // null. A non-numeric string throws, and the catch below skips the notification and
            // keeps "number".
            if(act.intent.hasExtra("number") && App.isNetworkAllowed) {
                val csc = act.intent.getStringExtra("oid")?.takeIf {
                    it.isNotEmpty() } ?.toInt() ?: act.intent.getIntExtra("oid", -1)
                val b = act.intent.getStringExtra("number")!!
                val bb = if( csc < 0) null else csc
                act.showOperationNotification(b, bb)
                // Removing the extra means the notification appears once, not on every view
                // recreation.
                act.intent.removeExtra("number")
            }
        }
        catch (_: Exception){}
        try {
            // A review prompt is offered only on the root screen and while idle.
            if((requireActivity() as NewMainActivity).isOnRootScreen() && cardState == STATE_IDLE) {
                (requireActivity() as NewMainActivity).showReviewDialog()
            }
        } catch (_: Exception){}
    }

    /**
     * Explicit getters for the renamed delegated properties.
     */
    fun getSharedCardInfoViewModel(): SharedCardInfoViewModel = sharedCardInfoViewModel
    fun getCardNfcViewModel(): CardNfcFragmentViewModel = cardNfcViewModel

    /**
     * The enabled value is ignored. Only the first call matters, through the initialized flag.
     */
    private fun setCardEnabled(enabled: Boolean) {
        if (initialized) {
            initialized = false
            if (SettingsStore.isOfflineMode()) getSharedCardInfoViewModel().stopProcessing()
        }
    }

    /**
     * Toggles shared processing. Its setCardEnabled call has an effect only if no call has come
     * before it.
     */
    fun showProgress(show: Boolean) {
        if (show) {
            getSharedCardInfoViewModel().startProcessing()
        } else {
            getSharedCardInfoViewModel().stopProcessing()
        }
        setCardEnabled(true)
    }

    private fun onCardsLoadingStateChanged(isLoading: Boolean) {
    }

    fun showNumberButton(cardMask: Any?) {
    }

    /** The card was read: its sectors become the shared card data and the balance step opens. */
    fun showLoading(results: Any?) {
        // Results that are not a map are ignored. A favorites value that is not a list becomes an
        // empty list.
        val map = results as? HashMap<*, *> ?: return
        getSharedCardInfoViewModel().setCardInfo(map, favoriteCardsViewModel.favoriteCards.value as? List<Any?> ?: emptyList<Any?>())
        (requireParentFragment() as TransportCardFragment).openPaymentDialog(false)
    }

    /** The operation per sector that the read found, for the balance's completion sheet. */
    fun showOperationInfos(infos: Any?) {
        // The cast is unchecked, so key and value types are not verified here. A mismatched map
        // would fail only when it is read later.
        @Suppress("UNCHECKED_CAST")
        (infos as? HashMap<Int, SectorOperationInfo>)?.let { getSharedCardInfoViewModel().operationInfos = it }
    }

    /** The read failed with [status]: the activity's message for it. */
    fun showMessage(status: Int?) {
        // A null status means nothing to report.
        if (status != null) showFailure(StatusException(status))
    }

    private fun showFailure(e: Exception?) {
        (requireParentFragment() as TransportCardFragment).handleError(e)
    }

    /**
     * Null or blank errors are skipped before reaching showNFCText.
     */
    fun showError(error: String?) {
        if (!error.isNullOrBlank()) {
            showNFCText(error)
        }
    }

    fun onCardReadCompleted(success: Boolean) {
    }

    /**
     * A read already in progress receives the intent through onNewIntent. Otherwise the shared
     * state is cleared and a new read starts through activated. Both run in viewModelScope, so
     * they are not cancelled with the view.
     */
    fun handleIntent(intent: Intent) {
        if (getCardNfcViewModel().reading) {
            val model = getCardNfcViewModel()
            model.viewModelScope.launch { model.onNewIntent(intent) }
        } else {
            getSharedCardInfoViewModel().clearState()
            val model = getCardNfcViewModel()
            model.viewModelScope.launch { model.activated(intent) }
        }
    }

    /**
     * Hands off to the parent's card-number step; this is action 1 of the click listener.
     */
    fun showNumberFragment() {
        (requireParentFragment() as TransportCardFragment).openCardStep(false)
    }

    private fun showNFCText(text: String?) {
    }

    fun setNfcState(state: Int) {
        // nfcState codes from the view model go straight into setCardState, so they must use the
        // same values as the state constants.
        setCardState(state)
    }

    fun setDisabledState() {
        // Clearing the flag makes the next onResume enable foreground dispatch again.
        mifareInitialized = false
        setCardState(STATE_DISABLED)
    }

    fun setErrorState() {
        // The guard keeps a late blink or cross callback from resetting a state that has already
        // changed.
        if(cardState == STATE_ERROR) {
            setCardState(STATE_IDLE)
        }
    }

    fun setConnectedCard() {
        // Only a read state returns to idle here; any other state is left alone.
        if(cardState == STATE_READ){
            setCardState(STATE_IDLE)
        }
    }

    fun setCardState(newState: Int) {
        // Worked cases: error→idle plays card-out; read→idle stops the blink, then card-out;
        // disabled→idle plays card-in. A request for read from disabled posts one bitmap update
        // but leaves cardState at -1.
        if (cardState != newState) {
            when(newState) {
                STATE_IDLE -> {
                    CommonUtils.postBitmapUpdate(this, 0, phoneInImageView)
                    CommonUtils.postBitmapUpdate(this, 2, phoneErrorImageView)
                    if(cardState == STATE_ERROR) {
                        // cardState is assigned before showCardOut so that the animation callbacks
                        // see the new state.
                        cardState = newState
                        showCardOut()
                    } else {
                        if(cardState == STATE_READ) {
                            cardState = newState
                            if(animCardRead.isRunning) {
                                animCardRead.stop()
                            }
                            showCardOut()
                        } else {
                            cardState = newState
                            showCardIn()
                        }

                        if(animCardDisable.isRunning) {
                            animCardDisable.stop()
                        }
                        if(animCardRead.isRunning) {
                            animCardRead.stop()
                        }
                    }
                }
                STATE_READ -> {
                    CommonUtils.postBitmapUpdate(this, 3, phoneReadImageView)
                    if(cardState == STATE_ERROR) {
                        cardState = newState
                        CommonUtils.postBitmapUpdate(this, 4, phoneErrorImageView)
                    } else if(cardState == STATE_IDLE) {
                        cardState = newState
                        // Card-out is only queued when no card-in, card-out or card-in-x2
                        // animation is running.
                        if(!animCardOut.isRunning) {
                            if(!animCardIn.isRunning) {
                                if(!animCardInX2.isRunning) {
                                    CommonUtils.postBitmapUpdate(this, 5, phoneOutImageView)
                                }
                            }
                        }
                    }
                }
                STATE_ERROR -> {
                    CommonUtils.postBitmapUpdate(this, 6, phoneErrorImageView)
                    if(animCardDisable.isRunning) {
                        CommonUtils.postBitmapUpdate(this, 7, phoneDisableImageView)
                    }
                    // An error can be entered from any state, and it is recorded before the
                    // read-blink check.
                    cardState = newState

                    if(animCardRead.isRunning) {
                        CommonUtils.postBitmapUpdate(this, 8, phoneReadImageView)
                    }
                    if(!animCardOut.isRunning) {
                        if(!animCardIn.isRunning) {
                            if(!animCardInX2.isRunning) {
                                CommonUtils.postBitmapUpdate(this, 9, phoneErrorImageView)
                            }
                        }
                    }
                }

                STATE_DISABLED -> {
                    CommonUtils.postBitmapUpdate(this, 10, phoneDisableImageView)
                    // The two posted updates bracket the state change. The animCardDisable
                    // callback later checks that cardState is still disabled.
                    cardState = newState
                    CommonUtils.postBitmapUpdate(this, 1, phoneDisableImageView)
                }
            }
        }
    }

    /**
     * Does nothing while any card animation is running. The slow wave is started only if neither
     * wave is running, so an ongoing alternation is left as it is.
     */
    fun showCardOut() {
        if(!animCardRead.isRunning) {
            if(!animCardInX2.isRunning) {
                if(!animCardIn.isRunning) {
                    if(!animCardOut.isRunning) {
                        if(!animWaveSlow.isRunning && !animWaveFast.isRunning) {
                            waveSlowImageView.visibility = 0
                            animWaveSlow.start()
                        }
                        phoneOutImageView.visibility = 0
                        phoneInImageView.visibility = 4
                        phoneInX2ImageView.visibility = 4
                        phoneReadImageView.visibility = 4
                        phoneErrorImageView.visibility = 4
                        phoneDisableImageView.visibility = 4
                        animCardOut.start()
                    }
                }
            }
        }
    }

    /**
     * Unlike showCardOut, this restarts the slow wave and card-in without checking what is
     * running.
     */
    fun showCardIn() {
        CommonUtils.postBitmapUpdate(this, 11, phoneInImageView)
        waveSlowImageView.visibility = 0
        animWaveSlow.start()
        phoneInImageView.visibility = 0
        animCardIn.start()
        waveFastImageView.visibility = 4
        phoneOutImageView.visibility = 4
        phoneInX2ImageView.visibility = 4
        phoneReadImageView.visibility = 4
        phoneErrorImageView.visibility = 4
        phoneDisableImageView.visibility = 4
    }
}

/**
 * Opens this app's system details page through a "package:" URI. If starting it throws,
 * NewMainActivity is started instead.
 */
private fun CardNfcFragment.startAppDetails() {
    val details = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    val myPackage = "package:${requireContext().packageName}".toUri()
    details.data = myPackage
    try {
        this.startActivity(details)
    } catch (_: Exception) {
        val main = Intent(requireContext(), NewMainActivity::class.java)
        this.startActivity(main)
    }
}

/**
 * Actions: 0 closes the message frame, 1 opens the card-number step, 2 opens app settings, and any
 * other code starts NewMainActivity.
 */
class CardNfcClickListener(private val fragment: CardNfcFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when(action){
            // 8 is View.GONE, which also frees the frame's layout space.
            0 -> fragment.operationMessageFrame.visibility = 8
            1 -> fragment.showNumberFragment()
            2 -> {
                with(fragment) {
                    startAppDetails()
                }
            }
            else -> {
                // Reached by action 3, the permission dialog's negative button, and by any unknown
                // code.
                fragment.startActivity(Intent(fragment.requireContext(), NewMainActivity::class.java))
            }
        }
    }
}
