/*
 * Shows the signup step where the user chooses whether to protect the app with a PIN and with
 * fingerprint unlock, and then moves on. The view model reports whether secure entry is already on
 * and whether biometrics are available; those reports set the PIN switch and show or hide the
 * fingerprint row. Turning the PIN switch on asks NewMainActivity to open the PIN pad, passing the
 * fingerprint switch's state. The fingerprint switch is handled by PasscodeSwitchListener, and the
 * next button tells the parent SignupFragment to open the wallet.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.ui2.PinPadFragment
import app.ui2.SignupFragment
import ru.cyvezo.transport.activity.NewMainActivity
import com.google.android.material.switchmaterial.SwitchMaterial
import dagger.hilt.android.AndroidEntryPoint
import ru.cyvezo.transport.R
import ru.cyvezo.transport.fragment.SignupSecureFragmentViewModel

@AndroidEntryPoint
class SignupSecureFragment : BaseFragment() {
    companion object {
        /** Read by PasscodeSwitchListener as the fragment's marker. */
        const val DEFAULT_STATE: Int = 0
    }
    lateinit var passcode: SwitchMaterial
    lateinit var biometric: SwitchMaterial
    lateinit var pinDivider: View
    private lateinit var fingerprintText: TextView

    private val viewModel: SignupSecureFragmentViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_signup_secure, container, false)

        passcode = view.findViewById(R.id.appEnterPinSwitch)
        biometric = view.findViewById(R.id.appEnterFingerprintSwitch)
        fingerprintText = view.findViewById(R.id.appEnterFingerprint)
        pinDivider = view.findViewById(R.id.appEnterPinDivider)

        viewModel.isSecureEnabled.observe(viewLifecycleOwner) {
            if (it) {
                // Cleared before the switch is checked, so setting it from code does not open the
                // PIN pad.
                passcode.setOnCheckedChangeListener(null)
                passcode.isChecked = true
            }
        }
        biometric.setOnCheckedChangeListener { _, _ ->
        }
        // Fingerprint unlock is stored at once and also switches the PIN on (PasscodeSwitchListener).
        biometric.setOnCheckedChangeListener(PasscodeSwitchListener(this, 0))

        passcode.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // There is no navigation host: the activity lays the PIN pad over the wizard in
                // its set-a-PIN mode (the action_signupFragment_to_setPinFragment step).
                (requireActivity() as NewMainActivity).openPinScreen(PinPadFragment.PinPadConstants.PINPAD_MODE_LOGGING, biometric.isChecked)
            }
        }

        // The cast requires this fragment to sit inside SignupFragment.
        view.findViewById<Button>(R.id.buttonNext).setOnClickListener {
            (parentFragment as SignupFragment).apply {
                openWallet()
            }
        }

        viewModel.isBiometricAvailable.observe(viewLifecycleOwner) {
            if (it) {
                fingerprintText.visibility = View.VISIBLE
                biometric.visibility = View.VISIBLE
                pinDivider.visibility = View.VISIBLE
            } else {
                // When biometrics are unavailable, the label, switch and divider all become GONE
                // and the switch's listener is removed, so the hidden switch stores nothing.
                fingerprintText.visibility = View.GONE
                biometric.visibility = View.GONE
                pinDivider.visibility = View.GONE

                biometric.setOnCheckedChangeListener(null)
            }
        }

        return view
    }

    /** The fingerprint label, under the name BiometricVisibilityObserver reads. */
    val biometricText: TextView
        get() = fingerprintText
}
