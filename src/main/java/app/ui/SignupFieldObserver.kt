/*
 * Binds signup-profile values to the SignupProfileFragment's views by kind: the two name fields,
 * and the logo's visibility, image, percent width and vertical bias. Flags and errors go to the
 * parent SignupFragment. Logo size and position changes edit the ConstraintLayout params, assign
 * them back and call requestLayout() so the new constraint is measured.
 */
package app.ui

import android.util.TypedValue
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import app.card.error.ViewModelException
import app.ui2.SignupFragment

class SignupFieldObserver(private val owner: SignupProfileFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when(kind) {
            0 -> {
                val firstName: String? = t as String?
                owner.editFirstName.setText(firstName)
            }
            1 -> {
                val lastName: String? = t as String?
                owner.editLastName.setText(lastName)
            }
            2 -> {
                val visibility: Int = t as Int
                owner.logo.visibility = visibility
                // Hiding with INVISIBLE also drops the logo's percent width to 0. VISIBLE or GONE
                // leave the width unchanged.
                if (visibility == View.INVISIBLE) {
                    val layoutParams: ConstraintLayout.LayoutParams = owner.logo.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.matchConstraintPercentWidth = 0.0f
                    owner.logo.layoutParams = layoutParams
                    owner.logo.requestLayout()
                }
            }
            3 -> {
                val logo: Int = t as Int
                owner.logo.setImageResource(logo)
            }
            4 -> {
                // The value is a resource id, not a width. Its resource is resolved into a
                // TypedValue and read as a float, so a resource holding 0.5 sizes the logo at half
                // the parent's width under percent sizing.
                val resId: Int = t as Int
                val layoutParams: ConstraintLayout.LayoutParams = owner.logo.layoutParams as ConstraintLayout.LayoutParams
                val typedValue: TypedValue = TypedValue()
                owner.resources.getValue(resId, typedValue, true)
                layoutParams.matchConstraintPercentWidth = typedValue.float
                owner.logo.layoutParams = layoutParams
                owner.logo.requestLayout()
            }
            5 -> {
                // Despite its name, this value is used as the vertical bias: 0 pins the logo to
                // the top constraint, 1 to the bottom, and 0.5 centres it.
                val alpha: Float = t as Float
                val layoutParams: ConstraintLayout.LayoutParams = owner.logo.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.verticalBias = alpha
                owner.logo.layoutParams = layoutParams
                owner.logo.requestLayout()
            }
            6 -> {
                // True starts location fetching in the parent, and false loads the user data
                // instead.
                if (t as Boolean)
                    (owner.parentFragment as SignupFragment).fetchLocation()
                else
                    (owner.parentFragment as SignupFragment).loadUserData()
            }
            7 -> {
                val exception: ViewModelException? = t as ViewModelException?
                (owner.parentFragment as SignupFragment).handleError(exception!!.exception)
            }
            else -> {
                // Only true opens the secure fragment, and false does nothing.
                if (t as Boolean)
                    (owner.parentFragment as SignupFragment).showSecureFragment()
            }
        }

    }
}
