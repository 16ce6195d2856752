/*
 * Observes a Float and writes it into a ConstraintLayout Guideline's guidePercent, then requests
 * layout so the guide moves. The three action branches, for 0, 1 and any other value, apply the
 * same update to the guide.
 */
package app.ui

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.Observer

class GuidelineObserver(
    val descriptionGuide: Guideline,
    val action: Int
) : Observer<Float?> {
    /**
     * A null value fails at the !! before the layout params change. guidePercent is a fraction of
     * the parent, so 0.3 places the guide at 30 percent.
     */
    override fun onChanged(value: Float?) {
        if (action == 0) {
            val DEFAULT_STATE = SignupConfirmFragment.DEFAULT_STATE
            val lp: ConstraintLayout.LayoutParams = descriptionGuide.getLayoutParams() as ConstraintLayout.LayoutParams
            lp.guidePercent = value!!
            descriptionGuide.setLayoutParams(lp)
            descriptionGuide.requestLayout()
        } else if (action == 1) {
            val DEFAULT_FLAGS = SignupEmailFragment.DEFAULT_FLAGS
            val lp: ConstraintLayout.LayoutParams = descriptionGuide.getLayoutParams() as ConstraintLayout.LayoutParams
            lp.guidePercent = value!!
            descriptionGuide.setLayoutParams(lp)
            descriptionGuide.requestLayout()
        } else {
            val INITIAL_STATE = SignupProfileFragment.INITIAL_STATE
            val lp: ConstraintLayout.LayoutParams = descriptionGuide.getLayoutParams() as ConstraintLayout.LayoutParams
            lp.guidePercent = value!!
            descriptionGuide.setLayoutParams(lp)
            descriptionGuide.requestLayout()
        }
    }
}
