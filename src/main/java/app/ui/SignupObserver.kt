/*
 * Reacts to LiveData values for the signup email screen, with kind choosing how each value is
 * read. It casts value to the type that kind expects, so a mismatch throws ClassCastException.
 * Kinds cover logo sizing and visibility, the offer and email fields, the next button, errors, the
 * choice between loading location and user data, and moving to the confirmation step. Work beyond
 * this screen goes through the parent SignupFragment.
 */
package app.ui

import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.card.error.ViewModelException
import androidx.core.text.HtmlCompat
import app.ui2.SignupFragment
import kotlinx.coroutines.launch
import ru.cyvezo.transport.R
import ru.cyvezo.transport.activity.NewMainActivity
import ru.cyvezo.transport.fragment.InfoViewModel

class SignupObserver(val fragment: SignupEmailFragment, val kind: Int) : Observer<Any> {
    override fun onChanged(value: Any) {
        when (kind) {
            0 -> {
                // value is a resource id. getValue with resolveRefs true reads a float resource,
                // used as the logo's share of its constrained width (e.g. 0.5 means half). Setting
                // layoutParams again and requesting layout applies the change.
                val layoutParams = fragment.logo.layoutParams as ConstraintLayout.LayoutParams
                val ratio = value as Int
                val outValue = TypedValue()
                fragment.resources.getValue(ratio, outValue, true)
                with (layoutParams) {
                    matchConstraintPercentWidth = outValue.float
                }
                fragment.logo.layoutParams = layoutParams
                fragment.logo.requestLayout()
            }
            1 -> {
                val layoutParams = fragment.logo.layoutParams as ConstraintLayout.LayoutParams
                val marginRatio = value as Float
                // A bias of 0 pins the logo to the top of its constraint space and 1 pins it to
                // the bottom.
                layoutParams.verticalBias = marginRatio
                fragment.logo.layoutParams = layoutParams
                fragment.logo.requestLayout()
            }
            2 -> {
                if (value as Boolean) {
                    (fragment.parentFragment as SignupFragment).showSnackbar(fragment.getString(R.string.snackbarErrorEmailBusy))
                }
            }
            3 -> {
                if (value as Boolean) {
                    val parentFragment = (fragment.parentFragment as SignupFragment)
                    // Each true value builds a new confirm fragment, stored on the parent and
                    // swapped into the content container.
                    parentFragment.confirmFragment = SignupConfirmFragment()
                    with (parentFragment.childFragmentManager.beginTransaction()) {
                        setCustomAnimations(R.anim.fragment_transition_slide_in_left, R.anim.fragment_transition_without_anim)
                        replace(androidx.biometric.R.id.content, parentFragment.confirmFragment!!, "confirm_fragment")
                        commit()
                    }
                    (parentFragment.activity as NewMainActivity).setHomeAsUpEnabled(true)
                }
            }
            4 -> {
                if (value as Boolean) {
                    (fragment.parentFragment as SignupFragment).fetchLocation()
                } else {
                    // A null loading value is not equal to false, so user data loads only when
                    // loading is known to be finished.
                    if ((fragment.infoViewModel.value as InfoViewModel).loading.value == false) {
                        (fragment.parentFragment as SignupFragment).loadUserData()
                    }
                }
            }
            5 -> {
                if (value as Boolean) {
                    (fragment.parentFragment as SignupFragment).fetchLocation()
                } else {
                    // Same as kind 4, but gated on the signup view model's loading state.
                    if (fragment.signupViewModel.loading.value == false) {
                        (fragment.parentFragment as SignupFragment).loadUserData()
                    }
                }
            }
            6 -> {
                val offerAddress = value as String
                if (offerAddress.length > 0) {
                    fragment.offerText.visibility = View.VISIBLE
                    // The string is formatted with the address and parsed as HTML in compact mode
                    // (63). LinkMovementMethod makes its links clickable.
                    fragment.offerText.setText(HtmlCompat.fromHtml(String.format(fragment.getString(R.string.signupEmailEmailDescription), offerAddress), 63))
                    fragment.offerText.movementMethod = LinkMovementMethod.getInstance()
                } else {
                    fragment.offerText.visibility = View.GONE
                }
            }
            7 -> {
                val email = value as String
                // An empty email leaves the field untouched. After prefilling, focus moves to the
                // title.
                if (email.length > 0) {
                    fragment.editEmail.setText(email)
                    fragment.titleText.requestFocus()
                }
            }
            8 -> {
                (fragment.parentFragment as SignupFragment).handleError((value as ViewModelException).exception)
            }
            9 -> {
                // INVISIBLE, unlike GONE, keeps the button's space in the layout.
                fragment.nextButton.visibility = if (value as Boolean) View.VISIBLE else View.INVISIBLE
            }
            10 -> {
                // value is a View visibility constant. For INVISIBLE the percent width is also set
                // to 0.
                fragment.logo.visibility = value as Int
                if (value == View.INVISIBLE) {
                    val params = fragment.logo.layoutParams as ConstraintLayout.LayoutParams
                    params.matchConstraintPercentWidth = 0.0f
                    fragment.logo.layoutParams = params
                    fragment.logo.requestLayout()
                }
            }
            11 -> {
                try {
                    // If the id cannot be loaded, the logo is hidden instead.
                    fragment.logo.setImageResource((value as Int))
                } catch (e: Exception) {
                    fragment.logo.visibility = View.GONE
                }
            }
            else -> {
                // Kind 12 and any other unlisted kind land here. The coroutine runs in the
                // fragment's lifecycle scope, so it is cancelled when that lifecycle is destroyed.
                val isBusy = value as Boolean
                fragment.lifecycleScope.launch { MailErrorCoroutine(fragment, isBusy, null).invokeSuspend(Unit) }
            }
        }
    }
}
