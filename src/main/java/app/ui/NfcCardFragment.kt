/*
 * Shows a phone-and-card animation while the app waits for a transport card to be held to the
 * phone, and passes the card's tag intent to a coroutine that checks and writes it. onCreateView
 * reads the operation title and timeout from the shared view model, then subscribes to the attach
 * view model: NFC status goes to setPhoneState, card results open the parent's payment dialog, and
 * errors go to the parent's handleError. setPhoneState moves currentState among the idle, read,
 * error and disabled codes and picks the card-in or card-out animation from the state it leaves.
 * The class also carries Hilt plumbing: the component holder, the wrapped context and the
 * view-model factory. onResume turns on foreground dispatch again when the reader was marked
 * disabled.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.nfc.tech.MifareClassic
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.card.error.StatusException
import app.card.error.ViewModelException
import kotlinx.coroutines.launch
import ru.cyvezo.transport.api.models.card.SectorOperationInfo
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.common.CommonUtils
import app.common2.MifareHelper
import app.common2.MifareLog
import app.di.ComponentManager
import app.di.FragmentContextWrapper
import component.GeneratedComponentHolder
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.SharedCardInfoViewModel
import app.ui2.TransportCardFragment
import ru.cyvezo.transport.api.models.operation.OperationItem
import ru.cyvezo.transport.fragment.AttachCardFragmentViewModel
import ru.cyvezo.transport.fragment.FavoriteCardsViewModel

/**
 * The lateinit views and drawables are assigned only in onCreateView, so setPhoneState and the
 * show* methods throw UninitializedPropertyAccessException if they run before the view exists.
 */
class NfcCardFragment : Fragment(), GeneratedComponentHolder {
    lateinit var logoTitle: TextView
    lateinit var phoneErrorImageView: ImageView
    lateinit var logoDescription: TextView


    /**
     * Each drawable is attached to the matching ImageView in onCreateView; setPhoneState and
     * showCardOutAnimation check isRunning on them so that a running card animation is not cut
     * short.
     */
    lateinit var animCardIn: AnimatedVectorDrawableCompat
    lateinit var animCardInX2: AnimatedVectorDrawableCompat
    lateinit var animCardOut: AnimatedVectorDrawableCompat
    lateinit var animCardError: AnimatedVectorDrawableCompat
    lateinit var animCardRead: AnimatedVectorDrawableCompat

    lateinit var waveSlowImageView: ImageView
    lateinit var animCardDisable: AnimatedVectorDrawableCompat
    lateinit var animWaveSlow: AnimatedVectorDrawableCompat
    lateinit var animWaveFast: AnimatedVectorDrawableCompat
    lateinit var waveFastImageView: ImageView

    lateinit var phoneInImageView: ImageView
    lateinit var phoneInX2ImageView: ImageView
    lateinit var phoneOutImageView: ImageView
    lateinit var phoneReadImageView: ImageView
    lateinit var phoneDisableImageView: ImageView
    
    lateinit var timerView: TextView
    lateinit var warningText: TextView
    /**
     * Created only when timeout is non-null, which is why onDestroyView checks isInitialized
     * before cancelling it.
     */
    lateinit var timeoutTimer: CountDownTimer
    /**
     * Operation timeout in seconds. It stays null when the operation item is missing or the lookup
     * throws, and then the countdown is hidden.
     */
    private var timeout: Int? = null
    private var operationTitle: String? = null

    /**
     * The two activity-scoped models are shared with the activity's other fragments;
     * attachCardViewModel belongs to this fragment alone.
     */
    val sharedCardInfoViewModel: SharedCardInfoViewModel by activityViewModels()
    private val attachCardViewModel: AttachCardFragmentViewModel by viewModels()
    val favoriteCardsViewModel: FavoriteCardsViewModel by activityViewModels()

    @JvmField var isStateLocked = false

    @JvmField var isReady = true
    /**
     * Cleared by showDisabledState; onResume reads it to tell that the screen is coming back from
     * the disabled state.
     */
    private var isReaderEnabled = true

    /**
     * The state codes match the ints delivered by getNfcStatus: -2 error, -1 disabled, 0 idle, 1
     * read.
     */
    val STATE_ERROR = -2
    private val STATE_DISABLED = -1
    companion object {
        const val STATE_IDLE = 0
    }
    val STATE_READ = 1
    @JvmField var lastState = -21
    /**
     * Starts as idle, so an early setPhoneState(0) is a no-op because the states are equal.
     */
    @JvmField var currentState = STATE_IDLE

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
     * Returns null before attach unless Hilt's flag set isContextReady; otherwise it returns the
     * FragmentContextWrapper, creating it on first use, instead of the host context.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !isContextReady) {
            return null
        }
        initComponentContext()
        return componentContext
    }

    /**
     * Hilt wraps the default factory. By library default only the fragment-scoped
     * attachCardViewModel is built through it; activityViewModels uses the activity's factory.
     */
    override val defaultViewModelProviderFactory:  androidx.lifecycle.ViewModelProvider.Factory get() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)
    }

    // отвечает за анимацию телефона в зависимости от текущий состояний чтения карты
    fun setPhoneState(state: Int) {
        // A repeated status returns at once, so an observer that sends the same code twice does
        // not restart animations. Example: current READ (1), new IDLE (0) sets currentState to 0,
        // stops the blink and plays card-out.
        if (this.currentState != state) {
            // Idle coming from error or read means the card has left, so card-out plays; coming
            // from disabled or any other state, card-in plays.
            if (state == 0) {
                // idle
                CommonUtils.postPreviewUpdate(this, 0, img_phone_in)
                if (timeout != null ){
                    CommonUtils.postPreviewUpdate(this, 6, img_phone_in)
                }
                CommonUtils.postPreviewUpdate(this, 7, phone_error)

                if (currentState === STATE_ERROR) {
                    currentState = state
                    showCardOutAnimation()
                } else {
                    if (currentState === STATE_READ) {
                        currentState = state
                        // The blink must stop first, because showCardOutAnimation returns at once
                        // while animCardRead runs, and card-out would otherwise be skipped.
                        if (animCardRead.isRunning) {
                            animCardRead.stop()
                        }
                        showCardOutAnimation()
                    } else {
                        currentState = state
                        showCardInAnimation()
                    }

                    // These stops run on the read and other-state paths; the branch that comes
                    // from error leaves the disable and read animations as they are.
                    if (animCardDisable.isRunning) {
                        animCardDisable.stop()
                    }
                    if (animCardRead.isRunning) {
                        animCardRead.stop()
                    }
                }
            } else if (state == STATE_READ) {
                CommonUtils.postPreviewUpdate(this, 8, phone_read)
                if (timeout != null ){
                    CommonUtils.postPreviewUpdate(this, 9, phone_read)
                }
                if (currentState === STATE_ERROR) {
                    currentState = state
                    CommonUtils.postPreviewUpdate(this, 10, phone_error)
                } else if (currentState === STATE_IDLE) {
                    currentState = state
                    // The preview update is posted only while no card-in, card-in-x2 or card-out
                    // animation is running.
                    if (!animCardOut.isRunning && !animCardIn.isRunning && !animCardInX2.isRunning) CommonUtils.postPreviewUpdate(this, 11, img_phone_out)
                }
            } else if (state == STATE_ERROR) {
                CommonUtils.postPreviewUpdate(this, 12, phone_error)
                if (timeout != null ){
                    CommonUtils.postPreviewUpdate(this, 13, phone_error)
                }
                if (animCardDisable.isRunning) CommonUtils.postPreviewUpdate(this, 14, phone_disable)
                currentState = state
                if (animCardRead.isRunning) CommonUtils.postPreviewUpdate(this, 1, phone_read)
                if (!animCardOut.isRunning && !animCardIn.isRunning && !animCardInX2.isRunning) CommonUtils.postPreviewUpdate(this, 2, phone_error)
            } else if (state == STATE_DISABLED) {
                CommonUtils.postPreviewUpdate(this, 3, phone_disable)
                if (timeout != null ){
                    CommonUtils.postPreviewUpdate(this, 4, phone_disable)
                }
                currentState = state
                CommonUtils.postPreviewUpdate(this, 5, phone_disable)
            }
        }
    }

    /**
     * Clearing isReaderEnabled makes the next onResume take the branch that turns foreground
     * dispatch back on.
     */
    fun showDisabledState() {
        isReaderEnabled = false
        setPhoneState(STATE_DISABLED)
    }

    /**
     * Does nothing while any card animation runs, so it never interrupts one. It starts the slow
     * wave only when neither wave runs, and the slow wave's end callback chains the fast wave.
     */
    fun showCardOutAnimation() {
        if (animCardRead.isRunning) return
        if (animCardInX2.isRunning) return
        if (animCardIn.isRunning) return
        if (animCardOut.isRunning) return
        if (!animWaveSlow.isRunning) {
            if (!animWaveFast.isRunning) {
                wave_slow.setVisibility(View.VISIBLE)
                animWaveSlow.start()
            }
        }
        img_phone_out.setVisibility(View.VISIBLE)
        img_phone_in.setVisibility(View.INVISIBLE)
        img_phone_in_x2.setVisibility(View.INVISIBLE)
        phone_read.setVisibility(View.INVISIBLE)
        phone_error.setVisibility(View.INVISIBLE)
        phone_disable.setVisibility(View.INVISIBLE)
        animCardOut.start()
    }

    /**
     * Unlike card-out, this restarts the slow wave and card-in without checking isRunning, and it
     * hides the fast wave and every other phone view.
     */
    fun showCardInAnimation() {
        CommonUtils.postPreviewUpdate(this, 15, img_phone_in)
        wave_slow.setVisibility(View.VISIBLE)
        animWaveSlow.start()
        img_phone_in.setVisibility(View.VISIBLE)
        animCardIn.start()
        wave_fast.setVisibility(View.INVISIBLE)
        img_phone_out.setVisibility(View.INVISIBLE)
        img_phone_in_x2.setVisibility(View.INVISIBLE)
        phone_read.setVisibility(View.INVISIBLE)
        phone_error.setVisibility(View.INVISIBLE)
        phone_disable.setVisibility(View.INVISIBLE)
    }

    /**
     * checkState rejects reattaching to a different activity while the old wrapper is kept.
     * isInjected makes injection happen once across both onAttach overloads.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = componentContext
        dagger.hilt.internal.Preconditions.checkState(wrapper == null || ComponentManager.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.")
        initComponentContext()

        if (!isInjected) {
            isInjected = true
            // Hilt member injection
            generatedComponent() as NfcCardFragmentInjector
        }
    }

    /**
     * Besides injection, this turns off auto-sync of favourite cards while this screen is
     * attached.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        initComponentContext()
        if (!isInjected) {
            isInjected = true
            generatedComponent() as NfcCardFragmentInjector
        }
        favoriteCardsViewModel.setAutoSync(false)

    }
    /**
     * Builds the wrapper only once; the Hilt flag read here decides whether getContext may return
     * it before super.getContext() is set.
     */
    private fun initComponentContext() {
        if (componentContext == null) {
            val parentContext = super.getContext()
            componentContext = FragmentContextWrapper(parentContext, this)
            isContextReady = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(parentContext)
        }
    }

    @Volatile
    private var componentManager: ComponentManager? = null
    private var componentContext: FragmentContextWrapper? = null

    private var isInjected = false
    private val componentLock = Any()
    private var isContextReady = false

    /**
     * Clones the inflater with the wrapper, so inflated views get the fragment's Hilt context.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val original = super.onGetLayoutInflater(savedInstanceState)
        return original.cloneInContext(FragmentContextWrapper(original, this))
    }

    /**
     * The third parameter, whatever its name, is the saved-instance-state bundle.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, barcodeFragments: Bundle?): View {
        super.onCreateView(inflater, container, barcodeFragments)

        val root = inflater.inflate(R.layout.fragment_attach_card,
            container, false)

        // Имя текущей операции
        operationTitle = sharedCardInfoViewModel.getOperationTitle()

        // Any exception, including a null operation item hitting !!, is swallowed and leaves
        // timeout null.
        try {
            // Таймаут текущей операции
            val timeoutSeconds = (sharedCardInfoViewModel.getOperationItem().getValue() as OperationItem?)!!.getTimeout()
            timeout = timeoutSeconds
        } catch (ignored: Exception) {
        }

            // Observers bound to viewLifecycleOwner receive values only once the view lifecycle is
            // started, by which point the views below are assigned and setPhoneState finds them
            // set.
            attachCardViewModel.getMessage().observe(viewLifecycleOwner, Observer {
                message: Any? ->
                // The operation per sector that the check found, for the balance's completion sheet.
                @Suppress("UNCHECKED_CAST")
                (message as? HashMap<Int, SectorOperationInfo>)?.let { sharedCardInfoViewModel.operationInfos = it }
            })

            attachCardViewModel.getCardState().observe(viewLifecycleOwner, Observer {
            })

            // Each status int is handed to setPhoneState unchanged, so it must be one of the
            // STATE_ codes.
            attachCardViewModel.getNfcStatus().observe(
                viewLifecycleOwner, Observer() {
                        status: Int ->
                    setPhoneState(status)
                })

            attachCardViewModel.getCardMask().observe(
                viewLifecycleOwner, Observer() {
                    mask: Any? ->
                })

            // An Int on this stream is wrapped in StatusException and reported through the parent
            // fragment; other values are ignored.
            attachCardViewModel.getLoading().observe(
                viewLifecycleOwner, Observer {
                        loading: Any? ->
                    // The check failed with this status: the activity's message for it.
                    (loading as? Int)?.let { (parentFragment as TransportCardFragment).handleError(StatusException(it)) }
                })

            // A value that is not a HashMap is ignored; favourites that are null or not a List are
            // passed as an empty list.
            attachCardViewModel.getProgress().observe(
                viewLifecycleOwner, Observer {
                    // The card was checked and written: its sectors become the shared card data and the balance opens.
                    (it as? HashMap<*, *>)?.let { results ->
                        sharedCardInfoViewModel.setCardInfo(results, favoriteCardsViewModel.favoriteCards.value as? List<Any?> ?: emptyList<Any?>())
                        (parentFragment as TransportCardFragment).openPaymentDialog(false)
                    }
                })

            // Only ViewModelException values are handled, and the parent gets the wrapped inner
            // exception.
            attachCardViewModel.getErrorMessage().observe(
                viewLifecycleOwner, Observer {
                    (it as? ViewModelException)?.let { e -> (parentFragment as TransportCardFragment).handleError(e.exception) }
                })

        // Настраиваем отображение таймаута
        timerView = root.findViewById(R.id.timer)
        warningText = root.findViewById(R.id.warningText)
        // The local copy lets the nullable property be smart-cast to Int.
        val timeout = timeout
        if (timeout != null) {
            // Ticks every second. Example: 125 s gives 125000 ms, and the first tick shows
            // "02:05". Minutes wrap at 60, so 3725 s shows "02:05" too.
            timeoutTimer = object : CountDownTimer(timeout * 1000L, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    val secondsRemainingTotal = millisUntilFinished / 1000
                    val seconds = secondsRemainingTotal % 60
                    val minutes = (secondsRemainingTotal / 60) % 60

                    val formattedTime = String.format("%02d:%02d", minutes, seconds)
                    timerView.text = formattedTime

                    // Integer division makes any tick with under 1000 ms left read as 0, which
                    // hides the timer before onFinish.
                    if (secondsRemainingTotal <= 0) {
                        timerView.visibility = View.GONE
                        warningText.visibility = View.INVISIBLE
                    }
                }

                override fun onFinish() {
                    timerView.visibility = View.GONE
                    warningText.visibility = View.INVISIBLE
                }
            }
        }
        // Without a timeout, the countdown and its warning are hidden from the start.
        if (timeout != null) {
            timeoutTimer.start()
        } else {
            timerView.visibility = View.GONE
            warningText.visibility = View.INVISIBLE
        }
        // These assignments go through the property setters at the end of the class into the
        // lateinit backing fields.
        wave_slow = root.findViewById(R.id.wave)
        wave_fast = root.findViewById(R.id.waveFast)
        phone_read = root.findViewById(R.id.phoneRead)
        img_phone_in = root.findViewById(R.id.phoneIn)
        img_phone_in_x2 = root.findViewById(R.id.phoneInX2)
        img_phone_out = root.findViewById(R.id.phoneOut)
        phone_error = root.findViewById(R.id.phoneError)
        phone_disable = root.findViewById(R.id.phoneDisable)
        logoTitle = root.findViewById(R.id.logoTitle)
        logoDesc = root.findViewById(R.id.logoDescription)
        // !! throws if a drawable resource cannot be loaded.
        animCardIn = AnimatedVectorDrawableCompat.create(requireActivity(), R.drawable.anim_card_under_phone_in)!!
        animCardInX2 = AnimatedVectorDrawableCompat.create(requireActivity(), R.drawable.anim_card_under_phone_in_x2)!!
        animCardOut = AnimatedVectorDrawableCompat.create(requireActivity(), R.drawable.anim_card_under_phone_out)!!
        animCardError = AnimatedVectorDrawableCompat.create(requireActivity(), R.drawable.anim_nfc_cross)!!
        animCardRead = AnimatedVectorDrawableCompat.create(requireActivity(), R.drawable.anim_nfc_blink)!!
        animCardDisable = AnimatedVectorDrawableCompat.create(requireActivity(), R.drawable.anim_nfc_off)!!
        animWaveSlow = AnimatedVectorDrawableCompat.create(requireActivity(), R.drawable.anim_wave_slow)!!
        animWaveFast = AnimatedVectorDrawableCompat.create(requireActivity(), R.drawable.anim_wave_fast)!!
        wave_slow.setImageDrawable(animWaveSlow)
        wave_fast.setImageDrawable(animWaveFast)
        img_phone_in.setImageDrawable(animCardIn)
        img_phone_in_x2.setImageDrawable(animCardInX2)
        img_phone_out.setImageDrawable(animCardOut)
        phone_read.setImageDrawable(animCardRead)
        phone_error.setImageDrawable(animCardError)
        phone_disable.setImageDrawable(animCardDisable)
        // Every view starts hidden; each animation's onAnimationStart callback below reveals its
        // own view.
        wave_slow.setVisibility(View.INVISIBLE)
        wave_fast.setVisibility(View.INVISIBLE)
        img_phone_in.setVisibility(View.INVISIBLE)
        img_phone_in_x2.setVisibility(View.INVISIBLE)
        img_phone_out.setVisibility(View.INVISIBLE)
        phone_read.setVisibility(View.INVISIBLE)
        phone_error.setVisibility(View.INVISIBLE)
        phone_disable.setVisibility(View.INVISIBLE)

        // Slow-wave end starts the fast wave, and fast-wave end hides its view, so each start
        // gives one slow-then-fast sequence.
        animWaveSlow.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationStart(drawable: Drawable) {
            }

            override fun onAnimationEnd(drawable: Drawable) {
                wave_fast.setVisibility(View.VISIBLE)
                animWaveFast.start()
            }
        })
        animWaveFast.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationStart(drawable: Drawable) {
            }

            override fun onAnimationEnd(drawable: Drawable) {
                wave_fast.setVisibility(View.INVISIBLE)
            }
        })
        // The disable, card-in, card-out, card-in-x2 and read callbacks show their view when the
        // animation starts and leave it shown.
        animCardDisable.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationStart(drawable: Drawable) {
                phone_disable.setVisibility(View.VISIBLE)
            }

            override fun onAnimationEnd(drawable: Drawable) {
            }
        })
        animCardIn.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationStart(drawable: Drawable) {
                img_phone_in.setVisibility(View.VISIBLE)
            }

            override fun onAnimationEnd(drawable: Drawable) {
            }
        })
        animCardOut.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationStart(drawable: Drawable) {
                img_phone_out.setVisibility(View.VISIBLE)
            }

            override fun onAnimationEnd(drawable: Drawable) {
            }
        })

        animCardInX2.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                override fun onAnimationStart(drawable: Drawable) {
                    img_phone_in_x2.setVisibility(View.VISIBLE)
                }

                override fun onAnimationEnd(drawable: Drawable) {
                }
            })

        animCardRead.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationStart(drawable: Drawable) {
                phone_read.setVisibility(View.VISIBLE)
            }

            override fun onAnimationEnd(drawable: Drawable) {
            }
        })

        animCardError.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                override fun onAnimationStart(drawable: Drawable) {
                }

                override fun onAnimationEnd(drawable: Drawable) {
                }
            })




        // Handler() binds to the calling thread's looper, the main thread in onCreateView, and
        // starts the slow wave 500 ms later.
        val handler = Handler()
        handler.postDelayed({ animWaveSlow.start() }, 500)

        // Card-in is shown directly while currentState stays idle, so a later status 0 does not
        // replay it.
        if (MifareLog.getLogger().isNfcEnabled()) showCardInAnimation() else showDisabledState()
        // The parent must be a TransportCardFragment; the cast throws otherwise.
        val fragment = parentFragment as TransportCardFragment
        fragment.hideLoading()

        return root
    }

    /**
     * With NFC off and the reader marked enabled, it switches to disabled. The second branch runs
     * whenever the reader is marked disabled, whatever the NFC state. It sets isReaderEnabled even
     * if dispatch setup throws, but leaves the phone view in the disabled state until a status
     * arrives.
     */
    override fun onResume() {
        super.onResume()
        try {
            if (!MifareLog.getLogger().isNfcEnabled() && isReaderEnabled) {
                isReaderEnabled = false
                showDisabledState()
            } else if (!isReaderEnabled) {
                try {
                    val mifareClassic: MifareClassic? = MifareHelper.mifareClassic
                    val activity: FragmentActivity = requireActivity()
                    MifareHelper.enableForegroundDispatch(activity)
                } catch (e: Exception) {
                }
                isReaderEnabled = true
            }
        } catch (e: Exception) {
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * The timer is cancelled only if it was created, meaning a timeout existed.
     */
    override fun onDestroyView() {
        if (::timeoutTimer.isInitialized) timeoutTimer.cancel()
        super.onDestroyView()
    }

    /** A card held to the phone on this step (the activity hands its tag on): the paid operation is written to it. */
    fun handleIntent(intent: Intent) {
        // Ignored once attachCardViewModel.attached is true. The coroutine runs in the view
        // model's scope, so it outlives this view and is cancelled when the view model is cleared.
        if (!attachCardViewModel.attached) {
            attachCardViewModel.viewModelScope.launch {
                AttachCardCheckCoroutine(attachCardViewModel, intent, sharedCardInfoViewModel.cardNumber).run()
            }
        }
    }

    // The views under the names this fragment's own code uses (the Java runnables read the fields).
    var phone_error: ImageView
        get() = phoneErrorImageView
        set(value) { phoneErrorImageView = value }
    /**
     * Each accessor reads or writes its lateinit field, so a read before onCreateView assigns the
     * view throws.
     */
    var logoDesc: TextView
        get() = logoDescription
        set(value) { logoDescription = value }
    var wave_slow: ImageView
        get() = waveSlowImageView
        set(value) { waveSlowImageView = value }
    var wave_fast: ImageView
        get() = waveFastImageView
        set(value) { waveFastImageView = value }
    var img_phone_in: ImageView
        get() = phoneInImageView
        set(value) { phoneInImageView = value }
    var img_phone_in_x2: ImageView
        get() = phoneInX2ImageView
        set(value) { phoneInX2ImageView = value }
    var img_phone_out: ImageView
        get() = phoneOutImageView
        set(value) { phoneOutImageView = value }
    var phone_read: ImageView
        get() = phoneReadImageView
        set(value) { phoneReadImageView = value }
    var phone_disable: ImageView
        get() = phoneDisableImageView
        set(value) { phoneDisableImageView = value }
}
