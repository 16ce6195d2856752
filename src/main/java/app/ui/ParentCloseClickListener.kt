/*
 * Handles a click in a bottom sheet: every branch of the when on position, including else, casts
 * the owner's parent fragment to CardBalanceFragment, applies the owner's operationNumber as its
 * sector and dismisses the owner, so every position gives the same result.
 */
package app.ui

import android.view.View

class ParentCloseClickListener(
    private val owner: CompleteOperationBottomSheetDialogFragment,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // requireParentFragment throws IllegalStateException when the sheet has no parent
        // fragment, and the cast throws ClassCastException for any other parent type; applySector
        // runs before dismiss in each branch.
        when (position) {
            0 -> {
                (owner.requireParentFragment() as CardBalanceFragment).applySector(owner.operationNumber)
                owner.dismiss()
            }

            1 -> {
                (owner.requireParentFragment() as CardBalanceFragment).applySector(owner.operationNumber)
                owner.dismiss()
            }

            2 -> {
                (owner.requireParentFragment() as CardBalanceFragment).applySector(owner.operationNumber)
                owner.dismiss()
            }

            3 -> {
                (owner.requireParentFragment() as CardBalanceFragment).applySector(owner.operationNumber)
                owner.dismiss()
            }

            4 -> {
                (owner.requireParentFragment() as CardBalanceFragment).applySector(owner.operationNumber)
                owner.dismiss()
            }

            5 -> {
                (owner.requireParentFragment() as CardBalanceFragment).applySector(owner.operationNumber)
                owner.dismiss()
            }

            6 -> {
                (owner.requireParentFragment() as CardBalanceFragment).applySector(owner.operationNumber)
                owner.dismiss()
            }

            else -> {
                (owner.requireParentFragment() as CardBalanceFragment).applySector(owner.operationNumber)
                owner.dismiss()
            }
        }
    }

}
