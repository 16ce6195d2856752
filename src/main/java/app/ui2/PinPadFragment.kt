/*
 * Runs a PIN pad screen in one of two styles: modes 8901 and 8903 take a PIN twice and compare the
 * two entries, and modes 8900 and 8902 check a typed PIN against a stored key, with an optional
 * biometric shortcut. Digit taps go through clickNumber, appendDigit and refreshPinState. Once
 * four or more digits are typed, refreshPinState calls verifyPin, which ends either in
 * showSuccessFeedback plus a delayed PinHashRunnable or in showErrorFeedback plus resetPinUi. The
 * fragment and its helper classes share its public fields (enteredPin, firstPin, currentMode,
 * attemptsLeft) and the stored "settings"/"pin-attempts" counter. onCreateView must run first,
 * because it binds every lateinit view, animation and the biometric prompt that the other methods
 * use.
 */
package app.ui2

import app.ui.syncCards
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.ui2.ActionHandler
import app.common2.Base64Codec
import app.common2.FeatureFlags
import app.common2.SettingsStore
import app.core.AppCore
import app.security.KeyStoreHolder
import app.ui2.PinPadFragment.PinPadConstants.PINPAD_MODE_CONFIRM
import app.ui2.PinPadFragment.PinPadConstants.PINPAD_MODE_FIRST
import app.ui2.PinPadFragment.PinPadConstants.PINPAD_MODE_LOGGING
import app.ui2.PinPadFragment.PinPadConstants.PINPAD_MODE_REPEAT
import app.ui2.PinPadFragment.PinPadConstants.PIN_ATTEMPTS_MAX
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import ru.cyvezo.transport.App
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.FastPayActivity
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.fragment.VirtualCardViewModel
import ru.cyvezo.transport.utils.padHelper.IndicatorDots
import javax.crypto.Cipher

/**
 * onCreateView checks initialMode against the four PINPAD_MODE constants and copies
 * enableBiometric into biometricAllowed; nothing else in this class reads either one.
 */
@AndroidEntryPoint
class PinPadFragment(val initialMode: Int, val enableBiometric: Boolean) : Fragment() {
    lateinit var title: TextView
    lateinit var subtitle: TextView
    /**
     * Redrawn through updateDots(count, lastDigit): clickNumber passes the new length and the last
     * digit, and every reset passes 0 and an empty string.
     */
    lateinit var mIndicatorDots: IndicatorDots
    /** The title, subtitle and dots under the names the Java layout listener reads (KeyboardLayoutListener). */
    @JvmField var titleView: TextView? = null
    @JvmField var subtitleView: TextView? = null
    @JvmField var indicatorDots: IndicatorDots? = null
    lateinit var button1: View
    lateinit var button1Num: TextView
    lateinit var button1Char: TextView
    lateinit var button2: View
    lateinit var button2Num: TextView
    lateinit var button2Char: TextView
    lateinit var button3: View
    lateinit var button3Num: TextView
    lateinit var button3Char: TextView
    lateinit var button4: View
    lateinit var button4Num: TextView
    lateinit var button4Char: TextView
    lateinit var button5: View
    lateinit var button5Num: TextView
    lateinit var button5Char: TextView
    lateinit var button6: View
    lateinit var button6Num: TextView
    lateinit var button6Char: TextView
    lateinit var button7: View
    lateinit var button7Num: TextView
    lateinit var button7Char: TextView
    lateinit var button8: View
    lateinit var button8Num: TextView
    lateinit var button8Char: TextView
    lateinit var button9: View
    lateinit var button9Num: TextView
    lateinit var button9Char: TextView
    lateinit var button0: View
    lateinit var button0Num: TextView
    lateinit var button0Char: TextView
    lateinit var okButton: View
    lateinit var okFrame: View
    lateinit var okImage: ImageView
    lateinit var biometricFrame: View
    lateinit var biometricButton: View
    lateinit var biometricImage: ImageView
    lateinit var dotsFrame: FrameLayout
    lateinit var delFrame: View
    lateinit var delButton: View
    lateinit var deleteImage: ImageView
    lateinit var pinpadKeyboard: LinearLayout
    lateinit var forgotCode: TextView

    // Анимации
    lateinit var mImageViewPINStaticView: ImageView
    lateinit var mImageViewPINErrorView: ImageView
    lateinit var mImageViewPINSuccessView: ImageView
    lateinit var animPINStatic: AnimatedVectorDrawableCompat
    lateinit var animPINError: AnimatedVectorDrawableCompat
    lateinit var animPINSuccess: AnimatedVectorDrawableCompat
    @JvmField
    var pendingFlag = false

    @JvmField
    val retryDelayMs = 150

    /**
     * Always one of the four PinPadConstants modes. It is set from initialMode in onCreateView or
     * through requestCode, and resetPinUi forces it back to FIRST when it wipes data after the
     * attempts run out.
     */
    @JvmField var currentMode = PINPAD_MODE_FIRST
    var biometricAllowed = false
    /**
     * Digits typed so far, at most maxPinLength (32). resetPinUi, cancelRequest and a long press
     * on delete clear it.
     */
    @JvmField var enteredPin = ""
    /**
     * The first of the two entries in LOGGING and CONFIRM modes. Empty means the pad is still on
     * the first entry, which refreshPinState and verifyPin both test.
     */
    var firstPin = ""
    /**
     * True only after appendDigit reaches the 32-digit cap; enableKeypad clears it.
     */
    @JvmField var keypadDisabled = false
    /**
     * In-memory copy of the stored "settings"/"pin-attempts" count. refreshPinState reloads it
     * from the store with 5 as the default, so the stored value always wins over this field.
     */
    var attemptsLeft = 5

    @JvmField val maxPinLength = 32

    lateinit var biometricPrompt: BiometricPrompt
    lateinit var promptInfo: BiometricPrompt.PromptInfo
    /**
     * Set while the automatic prompt from onCreateView is open, so that onStart does not give the
     * digits back underneath the prompt. setButtonsClickable(true) clears it.
     */
    private var biometricPending = false

    /**
     * Mode codes passed as initialMode. PIN_ATTEMPTS_MAX is both the starting attempt count and
     * the default when no count is stored.
     */
    object PinPadConstants {
        const val PINPAD_MODE_FIRST = 8900
        const val PINPAD_MODE_LOGGING = 8901
        const val PINPAD_MODE_REPEAT = 8902
        const val PINPAD_MODE_CONFIRM = 8903
        const val PIN_ATTEMPTS_MAX = 5
    }

    /**
     * Maps the ten digit button ids to their digit; a view with any other id adds nothing but
     * still vibrates and refreshes. The dots call runs after appendDigit so it gets the new
     * length: typing 7 after "12" passes 3 and "7". With an empty PIN the substring index is -1,
     * and the catch swallows that exception.
     */
    fun clickNumber(view: View) {
        when (view.id) {
            R.id.pinpad_button_0 -> appendDigit("0")
            R.id.pinpad_button_1 -> appendDigit("1")
            R.id.pinpad_button_2 -> appendDigit("2")
            R.id.pinpad_button_3 -> appendDigit("3")
            R.id.pinpad_button_4 -> appendDigit("4")
            R.id.pinpad_button_5 -> appendDigit("5")
            R.id.pinpad_button_6 -> appendDigit("6")
            R.id.pinpad_button_7 -> appendDigit("7")
            R.id.pinpad_button_8 -> appendDigit("8")
            R.id.pinpad_button_9 -> appendDigit("9")
        }

        vibrateTap()
        // Запускаем анимацию для последнего ввода
        try {
            mIndicatorDots.updateDots(enteredPin.length, enteredPin.substring(enteredPin.length - 1))
        } catch (_: Exception) {
        }

        // Обновляем состояние PinPad и отображение цифр
        refreshPinState()
    }

    /**
     * Digits beyond maxPinLength are dropped silently. The digit that makes the length exactly 32
     * also dims the ten digit buttons to half opacity and makes them unclickable; enableKeypad or
     * a long delete press undoes this. OK, delete and biometric are not touched.
     */
    fun appendDigit(number: String) {

        if (enteredPin.length < maxPinLength) {
            enteredPin += number

            if (enteredPin.length == maxPinLength) {
                // тяжёлое растворение кнопок
                keypadDisabled = true
                button1.alpha = 0.5f
                button2.alpha = 0.5f
                button3.alpha = 0.5f
                button4.alpha = 0.5f
                button5.alpha = 0.5f
                button6.alpha = 0.5f
                button7.alpha = 0.5f
                button8.alpha = 0.5f
                button9.alpha = 0.5f
                button0.alpha = 0.5f
                // запрет нажатий
                button1.isClickable = false
                button2.isClickable = false
                button3.isClickable = false
                button4.isClickable = false
                button5.isClickable = false
                button6.isClickable = false
                button7.isClickable = false
                button8.isClickable = false
                button9.isClickable = false
                button0.isClickable = false

            }
        }
    }

    /**
     * Called after every change to enteredPin. It sets the title, the attempts subtitle and the
     * delete and OK visibility, then auto-verifies. In LOGGING/CONFIRM the title shows whether a
     * first entry is stored; every other mode shows the enter-PIN title.
     */
    fun refreshPinState() {
        when (currentMode) {
            PINPAD_MODE_LOGGING, PINPAD_MODE_CONFIRM ->
                setTitleText(
                    if (firstPin.isEmpty()) getString(R.string.pinPadTitleSetPin)
                    else getString(R.string.pinPadTitleRetryPin)
                )

            else -> setTitleText(getString(R.string.pinPadTitleEnterPin))
        }

        // Обновляем счётчик попыток из хранилища
        attemptsLeft = PrefsStore.getInt(PIN_ATTEMPTS_MAX, "settings", "pin-attempts")
        // The subtitle only warns at 3, 2 or 1 attempts left. At 0 or below no case matches and
        // the previous subtitle stays. Example: a stored 4 gives an empty subtitle, and a stored 2
        // gives the two-attempts text.
        if (attemptsLeft <= 3) {
            attemptsLeft = PrefsStore.getInt(PIN_ATTEMPTS_MAX, "settings", "pin-attempts")
            when (attemptsLeft) {
                3 -> setSubtitle(getString(R.string.pinPad3attempts))
                2 -> setSubtitle(getString(R.string.pinPad2Attempts))
                1 -> setSubtitle(getString(R.string.pinPad1Attempts))
            }
        } else {
            // Показываем пустую строку
            setSubtitle("")
        }

        // Отображение кнопки удаления
        if (enteredPin.isNotEmpty()) {
            delFrame.visibility = View.VISIBLE
        } else {
            delFrame.visibility = View.GONE
        }

        // Four digits is the shortest PIN that shows OK or gets checked.
        if (enteredPin.length >= 4) {
            okFrame.visibility = View.VISIBLE
            // Для режима ввода PIN (или повторного ввода нового PIN) запускаем проверку PIN-кода
            if ((currentMode != PINPAD_MODE_LOGGING && currentMode != PINPAD_MODE_CONFIRM) || firstPin.isNotEmpty()) {
                verifyPin(false)
            }
        } else {
            okFrame.visibility = View.GONE
        }
    }

    /**
     * fromUser separates an explicit check from the silent auto-check that refreshPinState makes.
     * Only a true call turns a mismatch into an error, a cleared pad and, in FIRST/REPEAT, a lost
     * attempt. An empty enteredPin does nothing.
     */
    fun verifyPin(fromUser: Boolean) {
        if (enteredPin.isNotEmpty()) {
            val saved = enteredPin
            when (currentMode) {
                PINPAD_MODE_LOGGING, PINPAD_MODE_CONFIRM -> {
                    // First entry: it is stored and the pad is cleared, and on refresh the title
                    // switches to the retry text. Example: typing 1234 followed by an explicit
                    // check stores firstPin "1234", and the next 1234 matches on its fourth digit.
                    if (firstPin.isEmpty()) {
                        // сохраняем первый ввод и просим повторить
                        firstPin = saved
                        resetPinUi()
                    } else {
                        // второй ввод: сравниваем
                        if (firstPin == saved) {
                            // совпало — успех
                            showSuccessFeedback()
                            // Handler() binds to the calling thread's looper. The 1.2 s delay
                            // keeps the success feedback on screen before PinHashRunnable runs
                            // with kind 0 and the PIN.
                            Handler().postDelayed(PinHashRunnable(0, saved, this), 1200L)
                        } else {
                            // не совпало — начинаем первый шаг заново
                            if (fromUser) {
                                // Clearing firstPin before resetPinUi makes the pad ask for the
                                // first entry again; these modes count no attempt.
                                firstPin = ""
                                resetPinUi()
                                if (currentMode == PINPAD_MODE_LOGGING || currentMode == PINPAD_MODE_CONFIRM) {
                                    setTitleText(getString(R.string.pinPadTitleRetryPin))
                                }
                                setSubtitle(getString(R.string.pinPadWrongPin))
                                showErrorFeedback()
                            }
                        }
                    }
                }
                else -> {
                    // пароль выводится из хэша введённого PIN
                    val keyHex = saved
                    // The typed digits go through String.hashCode before derivation. For example,
                    // "1234" becomes "1509442", which PrefsStore.derivePassphrase turns into the
                    // passphrase.
                    val passphrase = PrefsStore.derivePassphrase(keyHex.hashCode().toString())
                    // сохранённый ключ должен расшифровываться этим паролем
                    fun verify(phrase: String): Boolean {
                        return try {
                            // This saved shadows the outer one: it holds the stored key text, not
                            // the typed PIN.
                            val saved = PrefsStore.getString("settings", "key", "")
                            if (saved.isNullOrEmpty()) return false
                            val rsaBytes = PrefsStore.cipher(
                                Base64Codec.decode(saved),
                                PrefsStore.toKey(PrefsStore.defaultKeyBytes()),
                                PrefsStore.ivOf(PrefsStore.toKey(PrefsStore.defaultKeyBytes())),
                                true
                            )
                            try {
                                PrefsStore.cipher(rsaBytes, PrefsStore.toKey(Base64Codec.toBytes(phrase)), PrefsStore.ivOf(Base64Codec.toBytes(phrase)), true)
                                true
                            } catch (e: Exception) {
                                // fallback: retry without the leading prefix byte
                                if (rsaBytes[0] == (-82).toByte()) {
                                    val fallback = ByteArray(rsaBytes.size - 1)
                                    System.arraycopy(rsaBytes, 1, fallback, 0, rsaBytes.size - 1)
                                    PrefsStore.cipher(fallback, PrefsStore.toKey(Base64Codec.toBytes(phrase)), PrefsStore.ivOf(Base64Codec.toBytes(phrase)), true)
                                    true
                                } else false
                            }
                        } catch (e: Exception) {
                            false
                        }
                    }
                    val ok = verify(passphrase)
                     if (ok) {
                         // A correct PIN restores the full attempt count before the success path,
                         // so earlier wrong tries do not carry over.
                         resetAttempts()
                         showSuccessFeedback()
                         // Same 1.2 s delay as the two-entry path, but on the main looper and with
                         // kind 1.
                         Handler(Looper.getMainLooper()).postDelayed(PinHashRunnable(1, saved, this), 1200L)
                    } else {
                        if (fromUser) {
                            // Only explicit checks cost an attempt. For example, 5 becomes 4 and
                            // is written back at once, so the count survives leaving the screen.
                            attemptsLeft = attemptsLeft - 1
                            // Сохраняем счётчик попыток вместе с прочими настройками
                            PrefsStore.putInt(attemptsLeft, "settings", "pin-attempts")
                             // resetPinUi runs before the text calls below, so the wrong-PIN
                             // subtitle overwrites the attempts warning that refreshPinState just
                             // set. If this attempt brought the count to 0, resetPinUi also wipes
                             // the user data and navigates away.
                             resetPinUi()
                             if (currentMode == PINPAD_MODE_LOGGING || currentMode == PINPAD_MODE_CONFIRM) {
                                 setTitleText(getString(R.string.pinPadTitleRetryPin))
                             }
                             setSubtitle(getString(R.string.pinPadWrongPin))
                             showErrorFeedback()
                         }
                    }
                }
            }
        }
    }

    /**
     * Short tap feedback for each key. On API 31+ it uses VibratorManager's default vibrator, on
     * 29+ the system click effect, on 26–28 a single 75 ms pulse at amplitude 75, and below that
     * the old pattern call. No vibrator, or any exception, means no feedback.
     */
    fun vibrateTap() {
        try {
            val vib: Vibrator? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val vm = ContextCompat.getSystemService(requireContext(), VibratorManager::class.java) as VibratorManager
                vm.defaultVibrator
            } else {
                ContextCompat.getSystemService(requireContext(), Vibrator::class.java)
            }
            if (vib == null || !vib.hasVibrator()) return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                vib.vibrate(android.os.VibrationEffect.createPredefined(android.os.VibrationEffect.EFFECT_CLICK))
            } else {
                val pattern = longArrayOf(75)
                val amp = intArrayOf(75)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vib.vibrate(android.os.VibrationEffect.createWaveform(pattern, amp, -1))
                } else {
                    @Suppress("DEPRECATION")
                    vib.vibrate(pattern, -1)
                }
            }
        } catch (_: Exception) {}
    }

    /**
     * Touches only the ten digit buttons, not OK, delete or biometric, and leaves their alpha as
     * it is. Only enabling clears biometricPending, so the disable in showSuccessFeedback keeps a
     * pending prompt marked.
     */
    fun setButtonsClickable(enabled: Boolean) {
        if (enabled) biometricPending = false
        button1.isClickable = enabled
        button2.isClickable = enabled
        button3.isClickable = enabled
        button4.isClickable = enabled
        button5.isClickable = enabled
        button6.isClickable = enabled
        button7.isClickable = enabled
        button8.isClickable = enabled
        button9.isClickable = enabled
        button0.isClickable = enabled
    }

    /**
     * Scoped to the host activity, so syncCards here acts on the activity's instance, not a copy
     * owned by the pad.
     */
    val viewModel: VirtualCardViewModel by activityViewModels()

    /**
     * Chooses the next screen from currentMode. LOGGING/REPEAT open the profile, CONFIRM starts
     * the main activity's observers and start-up, and FIRST (or any other mode) continues the
     * start flow, loading settings first when online. Any exception, such as a detached fragment
     * or a host of another type, restarts NewMainActivity in a fresh task built from the
     * application context.
     */
    fun navigateAfterAuth() {
        try {
            when (currentMode) {
                PINPAD_MODE_LOGGING, PINPAD_MODE_REPEAT -> {
                    val mainActivity2 = requireActivity() as NewMainActivity
                    mainActivity2.showProfile(false)
                }

                PINPAD_MODE_CONFIRM -> {
                    (requireActivity() as NewMainActivity).observeViewModels()
                    (requireActivity() as NewMainActivity).initAfterStart()
                }

                else -> {
                    if (App.isOnline) {
                        SettingsStore.loadSettings()
                        // The pad at the main screen's start goes on as the offline start does.
                        (requireActivity() as? FastPayActivity)?.initContent() ?: (requireActivity() as NewMainActivity).showSplashFragment(true)
                    } else {
                        (requireActivity() as NewMainActivity).showSplashFragment(true)
                    }
                }
            }
        } catch (e: Exception) {
            // Фолбек
            startActivity(Intent(AppCore.getAppContext(), NewMainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }

    /**
     * Turns off both PIN and biometric protection and drops the sealed pin-phrase, so the
     * biometric shortcut in onCreateView finds nothing to open afterwards. The card refresh here
     * fires in REPEAT mode, while the one in onPinComplete fires in LOGGING.
     */
    fun resetSessionAndNavigate() {
        // Сбрасываем защиту и удаляем сохранённую фразу PIN
        SettingsStore.setPinSecure(false)
        SettingsStore.setBiometricSecure(false)
        PrefsStore.remove("settings", "pin-phrase")
        // Принудительно обновляем список карт, если подходит режим
        try {
            if (FeatureFlags.isCardModeTwoEnabled() && currentMode == PINPAD_MODE_REPEAT) {
                viewModel.syncCards()
            }
        } catch (_: Exception) {}

        navigateAfterAuth()
    }

    /**
     * Finishes a successful entry with pass, which the biometric callback supplies as the unsealed
     * passphrase. It stores pass as the secret key, turns PIN protection on, turns biometric
     * protection on only when biometricAllowed in LOGGING/CONFIRM, reseals pass for the biometric
     * shortcut, and navigates. If a store call throws, the pad resets instead of navigating;
     * savePinPhrase, the card sync and navigateAfterAuth handle their own failures.
     */
    fun onPinComplete(pass: String) {
        try {
            SettingsStore.saveSecretKey(Base64Codec.toBytes(pass))
            SettingsStore.setPinSecure(true)
            // Если включён флаг биометрии и режим подходит — включаем биометрию
            if (biometricAllowed && (currentMode == PINPAD_MODE_LOGGING || currentMode == PINPAD_MODE_CONFIRM)) {
                SettingsStore.setBiometricSecure(true)
            }
            // Сохраняем секрет в префы (зашифровано Keystore, если доступно)
            savePinPhrase(pass)
            // Принудительно обновляем список карт, если подходит режим
            try {
                if (FeatureFlags.isCardModeTwoEnabled() && currentMode == PINPAD_MODE_LOGGING) {
                    viewModel.syncCards()
                }
            } catch (_: Exception) {}
            navigateAfterAuth()
        } catch (e: Exception) {
            resetPinUi()
        }
    }

    /**
     * Builds everything the other methods rely on, in this order: biometric prompt, mode and
     * attempt counter, views and animations, button listeners, the first refresh and reset, and
     * finally the automatic biometric prompt. The mode is normalised so unknown codes fall back to
     * FIRST; for example, initialMode 0 becomes 8900.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val v = inflater.inflate(R.layout.activity_pin_pad, container, false)

        // Настраиваем биометрик промпт
        val executor = ContextCompat.getMainExecutor(AppCore.getAppContext())
        val callback = PinBiometricCallback(this)

        biometricPrompt = BiometricPrompt(this@PinPadFragment, executor, callback)
        val title = getString(R.string.biometricDialogTitle)
        val negative = getString(R.string.biometricDialogNegative)
        promptInfo = BiometricPrompt.PromptInfo.Builder().setTitle(title)
            .setConfirmationRequired(false)
            .setNegativeButtonText(negative).build()

        val initialModel = when (initialMode) {
            PINPAD_MODE_FIRST -> PINPAD_MODE_FIRST
            PINPAD_MODE_LOGGING -> PINPAD_MODE_LOGGING
            PINPAD_MODE_REPEAT -> PINPAD_MODE_REPEAT
            PINPAD_MODE_CONFIRM -> PINPAD_MODE_CONFIRM
            else -> PINPAD_MODE_FIRST
        }
        currentMode = initialModel
        biometricAllowed = enableBiometric

        // Сбрасываем счетчик попыток при входе во входные режимы
        if (currentMode == PINPAD_MODE_LOGGING || currentMode == PINPAD_MODE_CONFIRM) {
            // Both two-entry modes start with a full count of 5 in the store every time the view
            // is created.
            PrefsStore.putInt(PIN_ATTEMPTS_MAX, "settings", "pin-attempts")
        }

        attemptsLeft = PrefsStore.getInt(PIN_ATTEMPTS_MAX, "settings", "pin-attempts")

        // Инициализация вью
        forgotCode = v.findViewById(R.id.forgotCode)
        dotsFrame = v.findViewById(R.id.pinpad_dotsFrame)
        okFrame = v.findViewById(R.id.pinpad_frame_ok)
        biometricFrame = v.findViewById(R.id.pinpad_frame_biometric)
        mIndicatorDots = v.findViewById(R.id.pinpad_indicator_dots)

        mIndicatorDots.setIndicatorType(2)
        mImageViewPINStaticView = v.findViewById(R.id.pinStaticView)
        mImageViewPINErrorView = v.findViewById(R.id.pinErrorView)
        mImageViewPINSuccessView = v.findViewById(R.id.pinSuccessView)
        mImageViewPINStaticView.visibility = View.VISIBLE
        mImageViewPINSuccessView.visibility = View.INVISIBLE
        mImageViewPINErrorView.visibility = View.INVISIBLE

        // Инициализация анимации (AnimVectorDrawable)
        animPINStatic = AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.anim_pin_static)!!
        // create returns null when the drawable cannot be loaded. The !! turns that into an
        // exception here rather than later, in resetPinUi.
        animPINError = AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.anim_pin_error)!!
        animPINSuccess = AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.anim_pin_check)!!
        mImageViewPINStaticView.setImageDrawable(animPINStatic)
        mImageViewPINErrorView.setImageDrawable(animPINError)
        mImageViewPINSuccessView.setImageDrawable(animPINSuccess)

        // The static animation loops (kind 0 restarts it). The success tick gets kind 1, which
        // does nothing at its end. The error animation goes through the ActionHandler alias with
        // the fragment, so kind 3 can reach it.
        animPINStatic.registerAnimationCallback(PinAnimationCallback(0))
        animPINError.registerAnimationCallback(ActionHandler(this, 3))
        animPINSuccess.registerAnimationCallback(PinAnimationCallback(1))
        subtitle = v.findViewById(R.id.pinpad_subtitle)
        this.title = v.findViewById(R.id.pinpad_title)
        // Mirrors the views into the @JvmField fields that the layout listener reads; the listener
        // is attached only after these are set.
        titleView = this.title
        subtitleView = subtitle
        indicatorDots = mIndicatorDots
        pinpadKeyboard = v.findViewById(R.id.pinpad_keyboard)

        // Кнопки с числами: назначаем обработчики в соответствии с id в XML
        button1 = v.findViewById(R.id.pinpad_button_1); button1.setOnClickListener(
            PinPadBtn100(this, 0)
        ); button1Num = v.findViewById(R.id.pinpad_button_1_num); button1Char =
            v.findViewById(R.id.pinpad_button_1_char)
        button2 = v.findViewById(R.id.pinpad_button_2); button2.setOnClickListener(
            PinPadBtn100(this, 5)
        ); button2Num = v.findViewById(R.id.pinpad_button_2_num); button2Char =
            v.findViewById(R.id.pinpad_button_2_char)
        button3 = v.findViewById(R.id.pinpad_button_3); button3.setOnClickListener(
            PinPadBtn100(this, 6)
        ); button3Num = v.findViewById(R.id.pinpad_button_3_num); button3Char =
            v.findViewById(R.id.pinpad_button_3_char)
        button4 = v.findViewById(R.id.pinpad_button_4); button4.setOnClickListener(
            PinPadBtn100(this, 7)
        ); button4Num = v.findViewById(R.id.pinpad_button_4_num); button4Char =
            v.findViewById(R.id.pinpad_button_4_char)
        button5 = v.findViewById(R.id.pinpad_button_5); button5.setOnClickListener(
            PinPadBtn100(this, 8)
        ); button5Num = v.findViewById(R.id.pinpad_button_5_num); button5Char =
            v.findViewById(R.id.pinpad_button_5_char)
        button6 = v.findViewById(R.id.pinpad_button_6); button6.setOnClickListener(
            PinPadBtn100(this, 9)
        ); button6Num = v.findViewById(R.id.pinpad_button_6_num); button6Char =
            v.findViewById(R.id.pinpad_button_6_char)
        button7 = v.findViewById(R.id.pinpad_button_7); button7.setOnClickListener(
            PinPadBtn100(this, 10)
        ); button7Num = v.findViewById(R.id.pinpad_button_7_num); button7Char =
            v.findViewById(R.id.pinpad_button_7_char)
        button8 = v.findViewById(R.id.pinpad_button_8); button8.setOnClickListener(
            PinPadBtn100(this, 11)
        ); button8Num = v.findViewById(R.id.pinpad_button_8_num); button8Char =
            v.findViewById(R.id.pinpad_button_8_char)
        button9 = v.findViewById(R.id.pinpad_button_9); button9.setOnClickListener(
            PinPadBtn100(this, 12)
        ); button9Num = v.findViewById(R.id.pinpad_button_9_num); button9Char =
            v.findViewById(R.id.pinpad_button_9_char)
        button0 = v.findViewById(R.id.pinpad_button_0); button0.setOnClickListener(
            PinPadBtn100(this, 13)
        ); button0Num = v.findViewById(R.id.pinpad_button_0_num); button0Char =
            v.findViewById(R.id.pinpad_button_0_char)
        // Puts the press animation listener on each digit key, replacing any touch listener it
        // had.
        setTouchFeedback(button1)
        setTouchFeedback(button2)
        setTouchFeedback(button3)
        setTouchFeedback(button4)
        setTouchFeedback(button5)
        setTouchFeedback(button6)
        setTouchFeedback(button7)
        setTouchFeedback(button8)
        setTouchFeedback(button9)
        setTouchFeedback(button0)

        // Кнопка "OK" и её иконка
        okButton = v.findViewById(R.id.pinpad_button_ok); okButton.setOnClickListener(
            PinPadBtn100(this, 1)
        ); setTouchFeedback(okButton)
        okImage = v.findViewById<View>(R.id.pinpad_button_ok_image) as ImageView

        // Кнопка биометрии и иконка
        biometricButton = v.findViewById(R.id.pinpad_button_biometric)
        biometricButton.setOnClickListener(PinPadBtn100(this, 2))
        setTouchFeedback(biometricButton)
        biometricImage = v.findViewById(R.id.pinpad_button_biometric_image)

        // Кнопка удаления
        delFrame = v.findViewById(R.id.pinpad_frame_del)
        delButton = v.findViewById(R.id.pinpad_button_del)
        delButton.setOnClickListener(PinPadBtn100(this, 3))
        delButton.setOnLongClickListener(PinPadBtnDelLongThread(this@PinPadFragment))
        setTouchFeedback(delButton)
        deleteImage = v.findViewById(R.id.pinpad_button_del_image)

        // "Забыли код?"
        forgotCode.setOnClickListener(PinPadBtn100(this, 4))
        // Скрываем ссылку "Забыли код?" для режимов логин/подтверждение
        forgotCode.visibility =
            if (currentMode == PINPAD_MODE_LOGGING || currentMode == PINPAD_MODE_CONFIRM) View.GONE else View.VISIBLE
        // First draw of the titles, subtitle and OK/delete frames, done only after every view they
        // touch is bound.
        refreshPinState()

        val root = v.findViewById<View>(R.id.root)
        root.viewTreeObserver.addOnGlobalLayoutListener(
            PinPadLayoutListener(this, 1)
        )
        // Re-enables the keypad and clears the dots. In FIRST/REPEAT, a stored count of 0 or below
        // already triggers the wipe and navigation here, during view creation.
        resetPinUi()
        // Automatic biometric unlock, only in FIRST/REPEAT. It also needs the setting on, a device
        // that can authenticate, a sealed pin-phrase and a keystore cipher that opens in decrypt
        // mode; if any condition fails, the pad is left for typing. It runs after resetPinUi so
        // that its disabling of the digits is not undone.
        if (SettingsStore.isBiometricEnabled() && (currentMode == PINPAD_MODE_FIRST || currentMode == PINPAD_MODE_REPEAT)) {
            val available = BiometricManager.from(AppCore.getAppContext())
                .canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
            if (available && SettingsStore.isBiometricEnabled()) {
                val hasSaved = !PrefsStore.getString("settings", "pin-phrase", "").isNullOrEmpty()
                if (hasSaved) {
                    val cipher = if (AppCore.initKeystore() && AppCore.handleKeyOperation(Cipher.DECRYPT_MODE)) KeyStoreHolder.cipher else null
                    if (cipher != null) {
                        // Блокируем клики пока открыт биометрический промпт
                        setButtonsClickable(false)
                        biometricPending = true
                        biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
                    }
                }
            }
        }

        return v
    }

    /** The mode the pad goes on in after the reset-app dialog (sendRequest); 8900 = PIN entry at start. */
    var requestCode: Int
        get() = currentMode
        set(value) {
            currentMode = value
        }

    /** Reset-app dialog, before the reset: an open fingerprint prompt is closed and typed digits dropped. */
    fun cancelRequest() {
        // cancelAuthentication is wrapped because the prompt is lateinit and may not exist yet.
        // The dots are not redrawn here.
        try {
            biometricPrompt.cancelAuthentication()
        } catch (e: Exception) {
        }
        enteredPin = ""
        firstPin = ""
    }

    /**
     * Reset-app dialog, after the protection was switched off: the attempt count starts over and
     * the start goes on in [requestCode]'s mode as for an unlocked app (navigateAfterAuth).
     */
    fun sendRequest() {
        resetAttempts()
        navigateAfterAuth()
    }

    /**
     * Keeps the field and the stored count in step. refreshPinState reads only the store, so
     * writing both matters.
     */
    fun resetAttempts() {
        attemptsLeft = PIN_ATTEMPTS_MAX
        PrefsStore.putInt(attemptsLeft, "settings", "pin-attempts")
    }


     /**
      * Each start re-enables the digits unless the automatic biometric prompt is still pending.
      */
     override fun onStart() {
        super.onStart()
         // На входе в фрагмент сбрасываем состояние кликабельности.
         if (!biometricPending) setButtonsClickable(true)
     }

    /**
     * Clears enteredPin before calling refreshPinState, so the refresh sees fewer than four digits
     * and cannot call verifyPin, which could call back here. The exhaustion check reads the count
     * refreshPinState just reloaded; in LOGGING/CONFIRM a count of 0 does nothing.
     */
    fun resetPinUi() {
        // Скрываем все индикаторы и возвращаемся к статическому представлению
        mImageViewPINErrorView.visibility = View.INVISIBLE
        mImageViewPINSuccessView.visibility = View.INVISIBLE
        mImageViewPINStaticView.visibility = View.VISIBLE
        animPINStatic.start()

        // Восстанавливаем клавиатуру (на случай, если она была отключена)
        enableKeypad()

        // Очищаем введённый пин и стираем точки
        enteredPin = ""

        // The dots are cleared through lifecycleScope, so this update is tied to the fragment's
        // lifecycle.
        lifecycleScope.launch {
            mIndicatorDots.updateDots(0, "")
        }

        // Обновляем отрисовку кнопок и состояний
        refreshPinState()

        // Попытки ввода PIN исчерпаны — очищаем данные и уходим с экрана
        if (attemptsLeft <= 0) {
            if (currentMode != PINPAD_MODE_LOGGING && currentMode != PINPAD_MODE_CONFIRM) {
                SettingsStore.clearUserData(false)
                resetAttempts()
                currentMode = PINPAD_MODE_FIRST
                navigateAfterAuth()
            }
        }
    }

    fun setTouchFeedback(target: View) {
       target.setOnTouchListener(TouchAnimationListener(0, target, this@PinPadFragment))
    }

    /**
     * Swaps in the error animation and leaves the success view as it is. It plays a 300 ms buzz
     * (25+75+25+50+25+75+25 ms, strongest in the 75 ms parts on API 26+), shakes the keyboard, and
     * after 1.5 s posts PinViewUpdater with kind 0.
     */
    fun showErrorFeedback() {
        // Переключаем отображение на анимацию ошибки
        mImageViewPINErrorView.visibility = View.VISIBLE
        mImageViewPINStaticView.visibility = View.INVISIBLE
        animPINError.start()

        // Вибрируем устройство
        try {
            val pattern = longArrayOf(25, 75, 25, 50, 25, 75, 25)
            val amplitudes = intArrayOf(100, 150, 100, 125, 100, 150, 100)
            val vib: Vibrator? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                (ContextCompat.getSystemService(requireContext(), VibratorManager::class.java) as VibratorManager).defaultVibrator
            } else {
                (ContextCompat.getSystemService(requireContext(), Vibrator::class.java))
            }
            if (vib != null && vib.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vib.vibrate(android.os.VibrationEffect.createWaveform(pattern, amplitudes, -1))
                } else {
                    @Suppress("DEPRECATION")
                    vib.vibrate(pattern, -1)
                }
            }
        } catch (_: Exception) {}

        Handler().postDelayed(PinViewUpdater(this, 0), 1500L)

        // Плавно встряхиваем NumPad
        val shake = ObjectAnimator
            .ofFloat(
                pinpadKeyboard,
                View.TRANSLATION_X.name,
                0f,
                25f,
                -25f,
                25f,
                -25f,
                15f,
                -15f,
                6f,
                -6f,
                0f
            )
            .setDuration(1100L)
        // The shake dies away from ±25 to ±6 px over 1.1 s and ends at 0, so the keyboard returns
        // to its place.
        shake.start()
    }

    /**
     * Ends input on success: 125 ms of vibration (25+0+25+75 ms), the OK, biometric and delete
     * frames hidden, and the digits made unclickable. resetPinUi or onStart brings the digits
     * back.
     */
    fun showSuccessFeedback() {
        // Отображаем анимацию успеха и останавливаем работу с вводом
        mImageViewPINSuccessView.visibility = View.VISIBLE
        mImageViewPINStaticView.visibility = View.INVISIBLE
        animPINSuccess.start()

        // Лёгкая вибрация как подтверждение
        try {
            val pattern = longArrayOf(25, 0, 25, 75)
            val amplitudes = intArrayOf(50, 0, 75, 100)
            val vib: Vibrator? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                (ContextCompat.getSystemService(requireContext(), VibratorManager::class.java) as VibratorManager).defaultVibrator
            } else {
                (ContextCompat.getSystemService(requireContext(), Vibrator::class.java))
            }
            if (vib != null && vib.hasVibrator()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vib.vibrate(android.os.VibrationEffect.createWaveform(pattern, amplitudes, -1))
                } else {
                    @Suppress("DEPRECATION")
                    vib.vibrate(pattern, -1)
                }
            }
        } catch (_: Exception) {}

        // Скрываем элементы управления
        okFrame.visibility = View.GONE
        biometricFrame.visibility = View.GONE
        delFrame.visibility = View.GONE

        // Убираем тексты, чтобы не мешали отзывам об успехе
        title.text = " "
        setButtonsClickable(false)
        subtitle.text = " "
    }

    /**
     * Undoes the lock that appendDigit sets at 32 digits, restoring full opacity and clickability
     * to the digit buttons. Every resetPinUi also calls it.
     */
    fun enableKeypad() {
        keypadDisabled = false
        button1.alpha = 1f
        button2.alpha = 1f
        button3.alpha = 1f
        button4.alpha = 1f
        button5.alpha = 1f
        button6.alpha = 1f
        button7.alpha = 1f
        button8.alpha = 1f
        button9.alpha = 1f
        button0.alpha = 1f

        button1.isClickable = true
        button2.isClickable = true
        button3.isClickable = true
        button4.isClickable = true
        button5.isClickable = true
        button6.isClickable = true
        button7.isClickable = true
        button8.isClickable = true
        button9.isClickable = true
        button0.isClickable = true
    }

    fun setSubtitle(text: String) {
        subtitle.text = text
    }

    fun setTitleText(text: String) {
        title.text = text
    }

    /**
     * savePinPhrase lives here so it needs no pad instance; PinBiometricCallback reads what it
     * stores.
     */
    companion object {
        const val PINBUTTON_NO_CHAR = 0
        /** Read by KeyboardLayoutListener as the PIN pad's marker. */
        const val ZERO = 0

        // Шифруем секрет через Keystore и сохраняем в настройках под ключом "pin-phrase"
        fun savePinPhrase(pin: String) {
            // Seals PrefsStore.getSecret(pin), not pin itself, with the keystore cipher in encrypt
            // mode, and stores it as Base64 without line breaks, the form PinBiometricCallback
            // decodes. With no usable biometrics, an empty secret or a failed keystore step,
            // nothing is written and any older pin-phrase stays.
            try {
                // Если биометрия недоступна — выходим
                val biometricAvailable = BiometricManager.from(AppCore.getAppContext())
                    .canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
                if (!biometricAvailable) return
                // НЕ сохраняем PIN из UI — только secret шифруем через Keystore
                val secret = PrefsStore.getSecret(pin)
                if (secret.isNullOrEmpty()) return
                var encB64: String? = null
                try {
                    if (AppCore.initKeystore() && AppCore.handleKeyOperation(Cipher.ENCRYPT_MODE)) {
                        val bb = KeyStoreHolder.cipher!!.doFinal(secret.toByteArray(Charsets.UTF_8))
                        encB64 = Base64.encodeToString(bb, Base64.NO_WRAP)
                    }
                } catch (_: Exception) {}
                if (!encB64.isNullOrEmpty()) {
                    PrefsStore.putString("settings", "pin-phrase", encB64)
                }
            } catch (_: Exception) {}
        }
    }
}

/** The pad's buttons share one click listener; its action number tells which button it serves. */
typealias PinPadBtn100 = PinPadClickListener

/** The error animation's end handler, as the pad registers it (kind 3 of PinAnimationCallback). */
typealias ActionHandler = PinAnimationCallback

/** The PIN pad's layout pass is the shared keyboard layout listener's PIN pad branch. */
typealias PinPadLayoutListener = KeyboardLayoutListener

/**
 * The end of one of the pad's animations: [kind] 0 the idle animation, which starts over; 1 the
 * success tick, which stays on its last frame while the app moves on; 3 the error shake, after
 * which the pad returns to the idle image (PinViewUpdater).
 */
class PinAnimationCallback(private val kind: Int, private val fragment: PinPadFragment? = null) :
    Animatable2Compat.AnimationCallback() {

    /**
     * The argument order is swapped so that ActionHandler(this, 3) in onCreateView builds kind 3
     * with the fragment.
     */
    constructor(fragment: PinPadFragment, kind: Int) : this(kind, fragment)

    /**
     * Kind 1 (success) has no branch, so that animation stops at its end. Kind 3 posts through the
     * fragment's view, so nothing happens once the view is gone.
     */
    override fun onAnimationEnd(drawable: Drawable?) {
        when (kind) {
            0 -> (drawable as? Animatable)?.start()
            3 -> fragment?.view?.post(PinViewUpdater(fragment, 1))
        }
    }
}

/** A long press on delete clears the whole PIN typed so far. */
class PinPadBtnDelLongThread(private val fragment: PinPadFragment) : View.OnLongClickListener {
    /**
     * Returning true consumes the long press so the ordinary delete click does not also fire. The
     * keypad lock is lifted because the PIN is now below the cap, and refreshPinState then hides
     * delete and OK.
     */
    override fun onLongClick(v: View?): Boolean {
        fragment.enteredPin = ""
        fragment.mIndicatorDots.updateDots(0, "")
        if (fragment.keypadDisabled) fragment.enableKeypad()
        fragment.vibrateTap()
        fragment.refreshPinState()
        return true
    }
}

/**
 * Biometric unlock: the prompt hands back the cipher that opens the PIN's passphrase sealed at
 * the last PIN entry ("settings"/"pin-phrase"); once it opens, the pad completes with it as with
 * a correct PIN (PinHashRunnable). A failed or cancelled prompt gives the pad back to the user.
 */
class PinBiometricCallback(private val fragment: PinPadFragment) : BiometricPrompt.AuthenticationCallback() {

    /**
     * A missing ciphertext, a missing cipher or a decryption failure yields null. That hands the
     * digits back with no success and no lost attempt.
     */
    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        val passphrase = try {
            val sealed = PrefsStore.getString("settings", "pin-phrase", "")
            val cipher = result.cryptoObject?.cipher
            if (sealed.isNullOrEmpty() || cipher == null) null
            else String(cipher.doFinal(Base64.decode(sealed, Base64.NO_WRAP)), Charsets.UTF_8)
        } catch (e: Exception) {
            null
        }
        if (passphrase.isNullOrEmpty()) {
            fragment.setButtonsClickable(true)
            return
        }
        fragment.resetAttempts()
        fragment.showSuccessFeedback()
        // Same 1.2 s pause for the success feedback that a typed PIN gets, then onPinComplete with
        // the unsealed passphrase, which also reseals it.
        Handler(Looper.getMainLooper()).postDelayed({ fragment.onPinComplete(passphrase) }, 1200L)
    }

    /**
     * Covers cancellation and the negative button as well as hard errors; each one just frees the
     * digits and clears biometricPending.
     */
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        fragment.setButtonsClickable(true)
    }
}

