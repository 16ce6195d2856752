/*
 * Switches a bottom sheet fragment's root background and close button as the sheet is dragged or
 * settles. Both callbacks treat the fragment's variant as a height threshold. When the sheet is
 * fully expanded and the root is at least that tall, the root gets the fullscreen background and
 * the close button is shown. Otherwise the root gets the bottom-select background and the button
 * is hidden. Nothing happens while variant is zero or less, or while the root view is not yet set.
 */
package app.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import ru.cyvezo.transport.R;

public final class BottomSheetBackgroundCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final BaseBottomSheetFragment fragment;

    public BottomSheetBackgroundCallback(BaseBottomSheetFragment baseBottomSheetFragment) {
        this.fragment = baseBottomSheetFragment;
    }

    @Override // com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
    public final void onSlide(View view, float slideOffset) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "bottomSheet");
        BaseBottomSheetFragment baseBottomSheetFragment = this.fragment;
        // Returns before any getRoot() call when variant is zero or less or root is null, so a
        // variant of 0 turns the switching off.
        if (baseBottomSheetFragment.variant <= 0 || baseBottomSheetFragment.root == null) {
            return;
        }
        // Only an offset of exactly 1 (fully expanded), or NaN, reaches the height test; an offset
        // of 0.99, for example, falls through to the bottom-select look.
        if (!(slideOffset < 1.0f)) {
            if (baseBottomSheetFragment.getRoot().getHeight() >= baseBottomSheetFragment.variant) {
                baseBottomSheetFragment.getRoot().setBackgroundResource(R.drawable.bg_dialog_fullscreen);
                if (baseBottomSheetFragment.closeButton != null) {
                    baseBottomSheetFragment.getCloseButton().setVisibility(0);
                    return;
                }
                return;
            }
        }
        baseBottomSheetFragment.getRoot().setBackgroundResource(R.drawable.bg_dialog_bottom_select);
        if (baseBottomSheetFragment.closeButton != null) {
            baseBottomSheetFragment.getCloseButton().setVisibility(8);
        }
    }

    @Override // com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
    public final void onStateChanged(View view, int newState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "bottomSheet");
        BaseBottomSheetFragment baseBottomSheetFragment = this.fragment;
        if (baseBottomSheetFragment.variant <= 0 || baseBottomSheetFragment.root == null) {
            return;
        }
        // 3 and 4 are BottomSheetBehavior's STATE_EXPANDED and STATE_COLLAPSED. Other states, such
        // as dragging or settling, leave the look as onSlide last set it.
        if (3 == newState && baseBottomSheetFragment.getRoot().getHeight() >= baseBottomSheetFragment.variant) {
            baseBottomSheetFragment.getRoot().setBackgroundResource(R.drawable.bg_dialog_fullscreen);
            if (baseBottomSheetFragment.closeButton != null) {
                baseBottomSheetFragment.getCloseButton().setVisibility(0);
            }
        }
        if (4 == newState) {
            baseBottomSheetFragment.getRoot().setBackgroundResource(R.drawable.bg_dialog_bottom_select);
            if (baseBottomSheetFragment.closeButton != null) {
                baseBottomSheetFragment.getCloseButton().setVisibility(8);
            }
        }
    }
}
