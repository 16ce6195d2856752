/*
 * A single Observer class whose branch number, fixed at construction, decides how each value it
 * receives updates SignupConfirmFragment. Depending on the branch it sets the logo's image, size,
 * position or visibility, fills subtitle and status texts, shows or hides the confirm button, or
 * applies wrong-code styling. Other branches hand location, user-data and error work to the parent
 * SignupFragment. Each branch casts the value to the type it expects, so an instance attached to a
 * source of another type fails with a cast exception.
 */
package app.ui

import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import app.card.error.ViewModelException
import app.common.CommonUtils as BlurUtils
import app.core.AppCore
import androidx.core.content.ContextCompat
import app.ui2.SignupFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import ru.cyvezo.transport.R

class SignupConfirmObserver(
    private val fragment: SignupConfirmFragment,
    private val branch: Int,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val fragment = fragment
        when (branch) {
            0 -> {
                val res = value as Int
                // The value is a drawable resource id, not an image.
                fragment.logoImage.setImageResource(res)
            }
            1 -> {
                val ratioFraction = value as Int
                val params = fragment.logoImage.layoutParams as ConstraintLayout.LayoutParams
                val typedValue = TypedValue()
                val resources = fragment.resources
                // The Int is a resource id; with references resolved, its float becomes the logo's
                // percent width within the ConstraintLayout.
                resources.getValue(ratioFraction, typedValue, true)
                params.matchConstraintPercentWidth = typedValue.float
                // Each layout branch assigns the modified params back and requests layout so
                // ConstraintLayout applies the change.
                fragment.logoImage.layoutParams = params
                fragment.logoImage.requestLayout()
            }
            2 -> {
                val fraction = value as Float
                val params = fragment.logoImage.layoutParams as ConstraintLayout.LayoutParams
                // The fraction places the logo between its vertical constraints, with 0 at the top
                // and 1 at the bottom.
                params.verticalBias = fraction
                fragment.logoImage.layoutParams = params
                fragment.logoImage.requestLayout()
            }
            3 -> {
                val number = value as String?
                val string = fragment.getString(R.string.signupConfirmSubtitle)
                // The number is inserted into the subtitle's format string; a null value is
                // formatted as "null".
                fragment.descriptionText.text = String.format(string, number)
            }
            4 -> {
                val b = value as Boolean
                // True asks the parent to fetch location. False loads user data only while
                // isCodeSent is not true, and a null value counts as not sent.
                if (value) {
                    (fragment.parentFragment as SignupFragment).fetchLocation()
                } else if (fragment.signupConfirmViewModel.isCodeSent.value != true) {
                    (fragment.parentFragment as SignupFragment).loadUserData()
                }
            }
            5 -> {
                val delay = value as Int
                // Values 100..199 mean a temporary block; minus 100 gives the minutes left
                if (delay in 100..199) {
                    fragment.descriptionStatus.text = String.format(
                        fragment.getString(R.string.signupConfirmTempBlocked),
                        SimpleDateFormat("dd.MM.yyyy HH:mm").format(
                            Calendar.getInstance().apply {
                                // For example, 130 gives the current time plus 30 minutes, shown
                                // as the end of the block.
                                add(Calendar.MINUTE, delay - 100)
                            }.time
                        )
                    )
                    // The confirm button stays hidden for the whole block; the other path only
                    // clears the status text.
                    fragment.confirmButton.visibility = View.INVISIBLE
                } else {
                    fragment.descriptionStatus.text = ""
                }
            }
            6 -> {
                val e = value as ViewModelException
                val signupFragment4 = fragment.parentFragment as SignupFragment
                // Errors are handled by the parent fragment, which must be a SignupFragment or the
                // cast throws.
                signupFragment4.handleError(e.exception)
            }
            7 -> {
                val b = value as Boolean?
                fragment.signupConfirmViewModel.isError.value =
                    fragment.codeInputView.code?.length == 4
                if (b!!) {
                    fragment.requireActivity().runOnUiThread(MainScreenRunnable(fragment, 0))
                }
            }
            8 -> {
                val visible = value as Boolean
                fragment.confirmButton.visibility = if (visible) View.VISIBLE else View.INVISIBLE
            }
            9 -> {
                val b = value as Boolean
                if (value) {
                    fragment.confirmButton.visibility = View.INVISIBLE
                    fragment.confirmButton.visibility = View.INVISIBLE
                    // A wrong code hides the confirm button and colors the underline and status
                    // text with the error color.
                    fragment.codeInputView.setUnderlineColor(
                        ContextCompat.getColor(
                            AppCore.getAppContext(),
                            R.color.signupErrorTextColor
                        )
                    )
                    fragment.confirmStatus.text = fragment.getString(R.string.signupConfirmWrongCode)
                    BlurUtils.setTextColorFromResource(
                        R.color.signupErrorTextColor,
                        fragment.confirmStatus
                    )
                    fragment.codeInputView.setError("  ")
                    fragment.descriptionStatus.text =
                        fragment.getString(R.string.signupConfirmWrongCodeDescription)
                }
            }
            10 -> {
                val visibility = value as Int
                fragment.logoImage.visibility = visibility
                // Only INVISIBLE also zeroes the percent width; VISIBLE and GONE leave the layout
                // params untouched.
                if (visibility == View.INVISIBLE) {
                    val params = fragment.logoImage.layoutParams as ConstraintLayout.LayoutParams
                    params.matchConstraintPercentWidth = 0f
                    fragment.logoImage.layoutParams = params
                    fragment.logoImage.requestLayout()
                }
            }
            11 -> {
                val b = value as Boolean?
                if (fragment.canProceed) {
                    // The emitted value is ignored; moving on depends only on canProceed.
                    fragment.proceedToNextStep()
                }
            }
            else -> {
                val allowed = value as Boolean?
                if (fragment.canProceed) {
                    fragment.proceedToNextStep()
                }
            }
        }
    }
}
