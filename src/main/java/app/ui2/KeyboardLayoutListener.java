/*
 * Adjusts fragment views after each layout pass, mostly to react to how much of the window stays
 * visible when the soft keyboard is open. One listener class serves seven screens: the int passed
 * to the constructor picks a branch in onGlobalLayout, and that branch casts the stored object to
 * the matching fragment and reads its view fields. The three signup branches do not touch views
 * directly; they push logo size, drawable, spacing and visibility values into the fragment's view
 * model, and its observers apply them. The pin pad branch sizes its buttons, texts, indicator dots
 * and images once, then sets a flag on the fragment so later passes skip the work. The card number
 * and virtual card branches only switch a single view between shown and hidden.
 */
package app.ui2;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import kotlin.jvm.internal.Intrinsics;

import app.ui.CardNumberFragment;
import app.ui.SignupConfirmFragment;
import app.ui.SignupEmailFragment;
import app.ui.SignupProfileFragment;
import app.ui.VirtualCardFragment;
import app.ui.VirtualCardFragment2;

import ru.cyvezo.transport.R;
import ru.cyvezo.transport.fragment.SignupConfirmFragmentViewModel;
import ru.cyvezo.transport.fragment.SignupEmailFragmentViewModel;
import ru.cyvezo.transport.fragment.SignupProfileFragmentViewModel;
import ru.cyvezo.transport.utils.padHelper.IndicatorDots;

/**
 * Layout listener shared by several fragments; {@code type} selects which fragment {@code target} is
 * and how its views are adjusted after a layout pass.
 */
public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Branch selector read on every layout pass: 1 is the pin pad, 2 the card number screen, 3
     * signup confirm, 4 signup email, 5 signup profile, 6 VirtualCardFragment, and any other
     * value, including 0 or a negative number, goes to VirtualCardFragment2. It is final, so one
     * listener instance always serves the same kind of screen.
     */
    public final int type;

    /**
     * Fragment whose views the chosen branch reads and changes. It is kept as Object and cast only
     * inside onGlobalLayout, so a target that does not match the type fails with a
     * ClassCastException on the first layout pass, not here.
     */
    public final Object target;

    /**
     * Stores both values without checking them. A null target survives the cast in every branch
     * and is rejected only by Intrinsics.checkNotNullParameter, which throws before any view is
     * touched.
     */
    public KeyboardLayoutListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Called by ViewTreeObserver on the UI thread after layout passes, possibly many times, for
     * example each time the keyboard opens or closes. Each branch therefore either recomputes its
     * result from current sizes or, for the pin pad, guards itself with a flag. Every path in
     * every branch ends in a return or a throw, so no case ever falls through into the next one.
     */
    @Override
    public final void onGlobalLayout() {
        // Local copy of the field; each branch below casts this same reference to its own fragment
        // type.
        Object target = this.target;
        // Visibility values are boxed Integers because they are passed to
        // MutableLiveData.setValue, which takes an Object. 4 is the platform value for
        // View.INVISIBLE: the view stays in the layout and keeps its space but is not drawn.
        Integer invisible = 4;

        // Drawable resource ids pushed into the signup view models' logoDrawable: the big one
        // while the keyboard takes at most a quarter of the root height, the small one otherwise.
        Integer smallLogo = R.drawable.logo_registration;
        Integer bigLogo = R.drawable.logo_registration_big;
        // Values for topSpaceRatio in the signup branches: 0.3 while the keyboard is small, 0.0
        // once it passes a quarter of the root height, removing that top space.
        Float ratioNone = 0.0f;
        Float ratioSmall = 0.3f;
        // Dimension resource ids, not pixel values, for logoWidthPercent; the small one is chosen
        // once the keyboard passes a quarter of the root height.
        Integer smallLogoWidth = R.dimen.signupSmallLogoWidthPercent;
        Integer bigLogoWidth = R.dimen.signupBigLogoWidthPercent;
        // logoSizeRatio while the keyboard takes at most a quarter of the screen; the larger
        // keyboard bands use 0.3 and 0.2 written inline further down.
        Float ratioLarge = 0.4f;
        // Platform visibility values: 0 is View.VISIBLE and 8 is View.GONE, which removes the view
        // from layout so its space is given to the other views.
        Integer visible = 0;
        Integer gone = 8;

        // The default label is written first, but Java still uses it only when no case from 1 to 6
        // matches, so position has no effect on which branch runs.
        switch (this.type) {
            default: {
                // The cast sits outside the try block below, so a target of the wrong class throws
                // out of onGlobalLayout instead of being swallowed.
                VirtualCardFragment2 virtualCardFragment2 = (VirtualCardFragment2) target;
                int initialIndex = VirtualCardFragment2.DEFAULT_VALUE;
                // Throws when the target is null; the cast above lets null through.
                Intrinsics.checkNotNullParameter(virtualCardFragment2, "this$0");
                // Hide the restore description when its text does not fit into the view
                try {
                    // getLineCount returns 0 until the text has been laid out, which makes
                    // textHeight 0 and keeps the view as it is on early passes.
                    TextView lineCountView = virtualCardFragment2.restoreDescriptionText;
                    if (lineCountView == null) {
                        // throwUninitializedPropertyAccessException always throws, so the
                        // following throw null is never reached; here the exception is caught by
                        // the catch below and the pass simply ends.
                        Intrinsics.throwUninitializedPropertyAccessException("buttonRestoreDescription");
                        throw null;
                    }
                    // Number of lines the TextView has wrapped its text into at its current width.
                    int lineCount = lineCountView.getLineCount();
                    TextView lineHeightView = virtualCardFragment2.restoreDescriptionText;
                    if (lineHeightView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("buttonRestoreDescription");
                        throw null;
                    }
                    // Height the full text needs, counted as lines times line height; for example
                    // 3 lines of 40 px need 120 px. Extra top and bottom padding of the view is
                    // not counted.
                    int textHeight = lineCount * lineHeightView.getLineHeight();
                    // Only a view that is currently VISIBLE (0) is tested; an INVISIBLE or GONE
                    // view is left untouched.
                    View visibilityView = virtualCardFragment2.restoreDescriptionText;
                    if (visibilityView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("buttonRestoreDescription");
                        throw null;
                    } else if (visibilityView.getVisibility() == 0) {
                        View heightView = virtualCardFragment2.restoreDescriptionText;
                        if (heightView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("buttonRestoreDescription");
                            throw null;
                        } else if (heightView.getHeight() < textHeight) {
                            View hiddenView = virtualCardFragment2.restoreDescriptionText;
                            if (hiddenView != null) {
                                // Sets GONE (8). On every later pass the visibility test above
                                // fails, so this listener never shows the view again; only other
                                // code can bring it back.
                                hiddenView.setVisibility(8);
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("buttonRestoreDescription");
                            throw null;
                        } else {
                            // The text fits, so nothing changes.
                            return;
                        }
                    } else {
                        // The view is already hidden or invisible; it is not re-measured.
                        return;
                    }
                } catch (Exception ignored) {
                    return;
                }
            }
            case 6: {
                // Same measuring rule as the default branch, applied to VirtualCardFragment; the
                // cast is again outside the try, so a wrong target type is not caught.
                VirtualCardFragment virtualCardFragment = (VirtualCardFragment) target;
                int defaultState = VirtualCardFragment.DEFAULT_STATE;
                // Throws when the target is null, before the try block is entered.
                Intrinsics.checkNotNullParameter(virtualCardFragment, "this$0");
                // Hide the restore description when its text does not fit into the view
                try {
                    // Zero lines before the text is laid out, which yields a required height of 0
                    // and leaves the view alone on that pass.
                    TextView lineCountView = virtualCardFragment.restoreDescriptionText;
                    if (lineCountView == null) {
                        // The throw here is caught below, so a missing view just ends the pass.
                        Intrinsics.throwUninitializedPropertyAccessException("buttonRestoreDescription");
                        throw null;
                    }
                    int lineCount = lineCountView.getLineCount();
                    TextView lineHeightView = virtualCardFragment.restoreDescriptionText;
                    if (lineHeightView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("buttonRestoreDescription");
                        throw null;
                    }
                    // Required height, for example 2 lines × 50 px = 100 px; the view is hidden
                    // only if it was laid out shorter than that.
                    int textHeight = lineCount * lineHeightView.getLineHeight();
                    View visibilityView = virtualCardFragment.restoreDescriptionText;
                    if (visibilityView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("buttonRestoreDescription");
                        throw null;
                    } else if (visibilityView.getVisibility() == 0) {
                        View heightView = virtualCardFragment.restoreDescriptionText;
                        if (heightView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("buttonRestoreDescription");
                            throw null;
                        } else if (heightView.getHeight() < textHeight) {
                            View hiddenView = virtualCardFragment.restoreDescriptionText;
                            if (hiddenView != null) {
                                // Removes the view from layout so the space goes to the other
                                // views of the screen.
                                hiddenView.setVisibility(8);
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("buttonRestoreDescription");
                            throw null;
                        } else {
                            return;
                        }
                    } else {
                        return;
                    }
                } catch (Exception ignored) {
                    return;
                }
            }
            case 2:
                // No try block in this branch: a wrong target type or a missing view throws out of
                // onGlobalLayout.
                CardNumberFragment cardNumberFragment = (CardNumberFragment) target;
                int idleState = CardNumberFragment.STATE_IDLE;
                Intrinsics.checkNotNullParameter(cardNumberFragment, "this$0");
                // Hide the balance button while the soft keyboard covers a large part of the screen
                Rect rect = new Rect();
                // The root view is needed twice: once for the visible display frame and once for
                // the height of the whole view hierarchy.
                View frameRoot = cardNumberFragment.fragmentRootView;
                if (frameRoot == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("root");
                    throw null;
                }
                // Fills rect with the part of the window that is visible, in window coordinates;
                // when the soft keyboard covers the lower part of the window, rect.bottom moves
                // up.
                frameRoot.getWindowVisibleDisplayFrame(rect);
                View heightRoot = cardNumberFragment.fragmentRootView;
                if (heightRoot != null) {
                    // Height of the top view of the hierarchy; the covered amount is this height
                    // minus rect.bottom.
                    int height = heightRoot.getRootView().getHeight();
                    // Example: height 2000 px and rect.bottom 1000 px give 1000 px covered, which
                    // is more than 0.43 × 2000 = 860 px, so the frame is hidden. With rect.bottom
                    // 1500 px only 500 px are covered and the error test below decides instead.
                    if (((double) (height - rect.bottom)) > ((double) height) * 0.43d) {
                        View balanceFrame = cardNumberFragment.balanceButtonFrame;
                        if (balanceFrame != null) {
                            // GONE is set on every pass while the covered part stays above the
                            // limit.
                            balanceFrame.setVisibility(8);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("buttonBalanceFrame");
                        throw null;
                    } else if (Intrinsics.areEqual(cardNumberFragment.getCardNumberViewModel().cardNumberError.getValue(), Boolean.TRUE)) {
                        View balanceFrame = cardNumberFragment.balanceButtonFrame;
                        if (balanceFrame != null) {
                            // Shows the balance frame again once the keyboard covers at most 43%
                            // of the height, but only in the error case checked just above.
                            balanceFrame.setVisibility(0);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("buttonBalanceFrame");
                        throw null;
                    } else {
                        // With no error flag the visibility is not touched: a frame hidden while
                        // the keyboard was large stays hidden after it closes, and a frame already
                        // shown stays shown.
                        return;
                    }
                } else {
                    // Missing root view: the call throws, so the throw null after it is never
                    // reached.
                    Intrinsics.throwUninitializedPropertyAccessException("root");
                    throw null;
                }
            case 1:
                // Pin pad fragment from this package. No try block here, so any missing view
                // throws out of onGlobalLayout, and the flag checked below stays false.
                PinPadFragment pinPadFragment = (PinPadFragment) target;
                int zero = PinPadFragment.ZERO;
                // Throws for a null target before any view is read.
                Intrinsics.checkNotNullParameter(pinPadFragment, "this$0");
                // Size the pad buttons, texts and images from the measured button height, only once
                if (!pinPadFragment.pendingFlag) {
                    // The first digit button is the reference: every size in this branch is
                    // derived from its measured height or from its number text.
                    View button1 = pinPadFragment.button1;
                    if (button1 != null) {
                        // Measured height in pixels; it is 0 if the button has not been laid out
                        // yet, and then every derived size below is 0 as well.
                        int buttonSize = button1.getHeight();
                        View heightSource = pinPadFragment.button1;
                        if (heightSource != null) {
                            // Width and height are both set to button1's height, making each
                            // button a square; 17 is Gravity.CENTER. Example: a 200 px high button
                            // becomes 200 × 200 px, centered in its frame.
                            FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(buttonSize, heightSource.getHeight(), 17);
                            View button1Target = pinPadFragment.button1;
                            if (button1Target != null) {
                                // This one params object is handed to all ten digit buttons in
                                // turn, so they share the same size and gravity.
                                button1Target.setLayoutParams(buttonParams);
                                // Buttons 2 to 9 and 0 are taken in order; the first one missing
                                // throws with its field name and stops the sizing, leaving earlier
                                // buttons already resized.
                                View button2 = pinPadFragment.button2;
                                if (button2 != null) {
                                    button2.setLayoutParams(buttonParams);
                                    View button3 = pinPadFragment.button3;
                                    if (button3 != null) {
                                        button3.setLayoutParams(buttonParams);
                                        View button4 = pinPadFragment.button4;
                                        if (button4 != null) {
                                            button4.setLayoutParams(buttonParams);
                                            View button5 = pinPadFragment.button5;
                                            if (button5 != null) {
                                                button5.setLayoutParams(buttonParams);
                                                View button6 = pinPadFragment.button6;
                                                if (button6 != null) {
                                                    button6.setLayoutParams(buttonParams);
                                                    View button7 = pinPadFragment.button7;
                                                    if (button7 != null) {
                                                        button7.setLayoutParams(buttonParams);
                                                        View button8 = pinPadFragment.button8;
                                                        if (button8 != null) {
                                                            button8.setLayoutParams(buttonParams);
                                                            View button9 = pinPadFragment.button9;
                                                            if (button9 != null) {
                                                                button9.setLayoutParams(buttonParams);
                                                                View button0 = pinPadFragment.button0;
                                                                if (button0 != null) {
                                                                    button0.setLayoutParams(buttonParams);
                                                                    // Digit text size is taken from the measured height
                                                                    // of button1's number view, not from the button
                                                                    // itself.
                                                                    View numSizeSource = pinPadFragment.button1Num;
                                                                    if (numSizeSource != null) {
                                                                        // 90% of the number view's height, in pixels; for
                                                                        // example a 100 px high view gives a 90 px digit
                                                                        // text.
                                                                        float numTextSize = ((float) numSizeSource.getHeight()) * 0.9f;
                                                                        View charSizeSource = pinPadFragment.button1Char;
                                                                        if (charSizeSource != null) {
                                                                            // Letter text under each digit uses 75% of the
                                                                            // letter view's height; for example 40 px gives 30
                                                                            // px.
                                                                            float charTextSize = ((float) charSizeSource.getHeight()) * 0.75f;
                                                                            TextView button1Num = pinPadFragment.button1Num;
                                                                            if (button1Num != null) {
                                                                                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the
                                                                                // computed pixel values are used as they are, with
                                                                                // no density scaling.
                                                                                button1Num.setTextSize(0, numTextSize);
                                                                                TextView button1Char = pinPadFragment.button1Char;
                                                                                if (button1Char != null) {
                                                                                    // Each button's number and letter views are then set
                                                                                    // in pairs, 1 to 9 and then 0; every digit shares
                                                                                    // numTextSize and every letter shares charTextSize.
                                                                                    button1Char.setTextSize(0, charTextSize);
                                                                                    TextView button2Num = pinPadFragment.button2Num;
                                                                                    if (button2Num != null) {
                                                                                        button2Num.setTextSize(0, numTextSize);
                                                                                        TextView button2Char = pinPadFragment.button2Char;
                                                                                        if (button2Char != null) {
                                                                                            button2Char.setTextSize(0, charTextSize);
                                                                                            TextView button3Num = pinPadFragment.button3Num;
                                                                                            if (button3Num != null) {
                                                                                                button3Num.setTextSize(0, numTextSize);
                                                                                                TextView button3Char = pinPadFragment.button3Char;
                                                                                                if (button3Char != null) {
                                                                                                    button3Char.setTextSize(0, charTextSize);
                                                                                                    TextView button4Num = pinPadFragment.button4Num;
                                                                                                    if (button4Num != null) {
                                                                                                        button4Num.setTextSize(0, numTextSize);
                                                                                                        TextView button4Char = pinPadFragment.button4Char;
                                                                                                        if (button4Char != null) {
                                                                                                            button4Char.setTextSize(0, charTextSize);
                                                                                                            TextView button5Num = pinPadFragment.button5Num;
                                                                                                            if (button5Num != null) {
                                                                                                                button5Num.setTextSize(0, numTextSize);
                                                                                                                TextView button5Char = pinPadFragment.button5Char;
                                                                                                                if (button5Char != null) {
                                                                                                                    button5Char.setTextSize(0, charTextSize);
                                                                                                                    TextView button6Num = pinPadFragment.button6Num;
                                                                                                                    if (button6Num != null) {
                                                                                                                        button6Num.setTextSize(0, numTextSize);
                                                                                                                        TextView button6Char = pinPadFragment.button6Char;
                                                                                                                        if (button6Char != null) {
                                                                                                                            button6Char.setTextSize(0, charTextSize);
                                                                                                                            TextView button7Num = pinPadFragment.button7Num;
                                                                                                                            if (button7Num != null) {
                                                                                                                                button7Num.setTextSize(0, numTextSize);
                                                                                                                                TextView button7Char = pinPadFragment.button7Char;
                                                                                                                                if (button7Char != null) {
                                                                                                                                    button7Char.setTextSize(0, charTextSize);
                                                                                                                                    TextView button8Num = pinPadFragment.button8Num;
                                                                                                                                    if (button8Num != null) {
                                                                                                                                        button8Num.setTextSize(0, numTextSize);
                                                                                                                                        TextView button8Char = pinPadFragment.button8Char;
                                                                                                                                        if (button8Char != null) {
                                                                                                                                            button8Char.setTextSize(0, charTextSize);
                                                                                                                                            TextView button9Num = pinPadFragment.button9Num;
                                                                                                                                            if (button9Num != null) {
                                                                                                                                                button9Num.setTextSize(0, numTextSize);
                                                                                                                                                TextView button9Char = pinPadFragment.button9Char;
                                                                                                                                                if (button9Char != null) {
                                                                                                                                                    button9Char.setTextSize(0, charTextSize);
                                                                                                                                                    TextView button0Num = pinPadFragment.button0Num;
                                                                                                                                                    if (button0Num != null) {
                                                                                                                                                        // The zero button gets the same sizes as the others.
                                                                                                                                                        button0Num.setTextSize(0, numTextSize);
                                                                                                                                                        TextView button0Char = pinPadFragment.button0Char;
                                                                                                                                                        if (button0Char != null) {
                                                                                                                                                            button0Char.setTextSize(0, charTextSize);
                                                                                                                                                            TextView title = pinPadFragment.titleView;
                                                                                                                                                            if (title != null) {
                                                                                                                                                                // Title text is 70% of the digit size; with a 90 px
                                                                                                                                                                // digit that is 63 px.
                                                                                                                                                                title.setTextSize(0, numTextSize * 0.7f);
                                                                                                                                                                TextView subtitle = pinPadFragment.subtitleView;
                                                                                                                                                                if (subtitle != null) {
                                                                                                                                                                    // Subtitle text is 40% of the digit size; with a 90
                                                                                                                                                                    // px digit that is 36 px.
                                                                                                                                                                    subtitle.setTextSize(0, numTextSize * 0.4f);
                                                                                                                                                                    IndicatorDots dots = pinPadFragment.indicatorDots;
                                                                                                                                                                    if (dots != null) {
                                                                                                                                                                        TextView diameterSource = pinPadFragment.button1Num;
                                                                                                                                                                        if (diameterSource != null) {
                                                                                                                                                                            // getTextSize is read after button1Num's size was
                                                                                                                                                                            // set above, so the dot diameter follows
                                                                                                                                                                            // numTextSize: a 90 px digit gives a 30 px dot.
                                                                                                                                                                            // Moving this before the text sizing would base the
                                                                                                                                                                            // dots on the old size.
                                                                                                                                                                            dots.setDiameter((int) (diameterSource.getTextSize() / 3.0f));
                                                                                                                                                                            IndicatorDots dotsForSpacing = pinPadFragment.indicatorDots;
                                                                                                                                                                            if (dotsForSpacing != null) {
                                                                                                                                                                                TextView spacingSource = pinPadFragment.button1Num;
                                                                                                                                                                                if (spacingSource != null) {
                                                                                                                                                                                    // Spacing between dots is 70% of the dot diameter:
                                                                                                                                                                                    // 30 px × 0.7 gives 21 px after truncation.
                                                                                                                                                                                    dotsForSpacing.setSpacing((int) (((double) (spacingSource.getTextSize() / 3.0f)) * 0.7d));
                                                                                                                                                                                    IndicatorDots dotsForNumSize = pinPadFragment.indicatorDots;
                                                                                                                                                                                    if (dotsForNumSize != null) {
                                                                                                                                                                                        // Number size for the dots view is 120% of the digit
                                                                                                                                                                                        // size: 90 px gives 108 px.
                                                                                                                                                                                        dotsForNumSize.setNumSize((int) (numTextSize * 1.2f));
                                                                                                                                                                                        IndicatorDots dotsForMaxDots = pinPadFragment.indicatorDots;
                                                                                                                                                                                        if (dotsForMaxDots != null) {
                                                                                                                                                                                            View dotsFrame = pinPadFragment.dotsFrame;
                                                                                                                                                                                            if (dotsFrame != null) {
                                                                                                                                                                                                // Width of the frame that holds the dots, as laid
                                                                                                                                                                                                // out on this pass.
                                                                                                                                                                                                int width = dotsFrame.getWidth();
                                                                                                                                                                                                TextView maxDotsSource = pinPadFragment.button1Num;
                                                                                                                                                                                                if (maxDotsSource != null) {
                                                                                                                                                                                                    // Slots of two dot diameters each are counted across
                                                                                                                                                                                                    // the frame width, then 3 are taken off. Example: a
                                                                                                                                                                                                    // 900 px frame with 30 px dots gives 900 / 60 = 15,
                                                                                                                                                                                                    // so the maximum becomes 12. The int cast truncates,
                                                                                                                                                                                                    // so a 950 px frame still gives 15 - 3 = 12.
                                                                                                                                                                                                    dotsForMaxDots.setMaxDots(((int) (((float) width) / ((maxDotsSource.getTextSize() / 3.0f) * 1.0f * 2.0f))) - 3);
                                                                                                                                                                                                    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both
                                                                                                                                                                                                    // width and height, so the delete image keeps its
                                                                                                                                                                                                    // own size.
                                                                                                                                                                                                    FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(-2, -2);
                                                                                                                                                                                                    // Bottom margin shared by the delete and biometric
                                                                                                                                                                                                    // images: 48% of the digit size, for example 90 px ×
                                                                                                                                                                                                    // 1.2 × 0.4 = 43.2, truncated to 43 px.
                                                                                                                                                                                                    int bottomMargin = (int) (numTextSize * 1.2f * 0.4f);
                                                                                                                                                                                                    // The left and top margins are a fixed 15 px, not
                                                                                                                                                                                                    // scaled by the button size.
                                                                                                                                                                                                    imageParams.setMargins(15, 15, 0, bottomMargin);
                                                                                                                                                                                                    // 85 is Gravity.BOTTOM | Gravity.RIGHT, pinning the
                                                                                                                                                                                                    // delete image to the bottom right of its frame.
                                                                                                                                                                                                    imageParams.gravity = 85;
                                                                                                                                                                                                    View deleteImage = pinPadFragment.deleteImage;
                                                                                                                                                                                                    if (deleteImage != null) {
                                                                                                                                                                                                        deleteImage.setLayoutParams(imageParams);
                                                                                                                                                                                                        // -1 is MATCH_PARENT, so the OK image fills its
                                                                                                                                                                                                        // frame apart from the margins set below.
                                                                                                                                                                                                        FrameLayout.LayoutParams okParams = new FrameLayout.LayoutParams(-1, -1);
                                                                                                                                                                                                        View leftSource = pinPadFragment.button1;
                                                                                                                                                                                                        if (leftSource != null) {
                                                                                                                                                                                                            // Left margin is 35% of button1's height; for a 200
                                                                                                                                                                                                            // px button that is 70 px.
                                                                                                                                                                                                            int leftMargin = (int) (((double) leftSource.getHeight()) * 0.35d);
                                                                                                                                                                                                            View topSource = pinPadFragment.button1;
                                                                                                                                                                                                            if (topSource != null) {
                                                                                                                                                                                                                // Top margin is 45% of the height: 90 px for a 200
                                                                                                                                                                                                                // px button.
                                                                                                                                                                                                                int topMargin = (int) (((double) topSource.getHeight()) * 0.45d);
                                                                                                                                                                                                                View rightSource = pinPadFragment.button1;
                                                                                                                                                                                                                if (rightSource != null) {
                                                                                                                                                                                                                    // Right margin matches the left one at 35%, keeping
                                                                                                                                                                                                                    // the image horizontally centered.
                                                                                                                                                                                                                    int rightMargin = (int) (((double) rightSource.getHeight()) * 0.35d);
                                                                                                                                                                                                                    View bottomSource = pinPadFragment.button1;
                                                                                                                                                                                                                    if (bottomSource != null) {
                                                                                                                                                                                                                        // Bottom margin is 25% of the height: 50 px for a
                                                                                                                                                                                                                        // 200 px button, so with 90 px on top the image sits
                                                                                                                                                                                                                        // slightly below the middle.
                                                                                                                                                                                                                        okParams.setMargins(leftMargin, topMargin, rightMargin, (int) (((double) bottomSource.getHeight()) * 0.25d));
                                                                                                                                                                                                                        // Gravity.CENTER inside the margins.
                                                                                                                                                                                                                        okParams.gravity = 17;
                                                                                                                                                                                                                        View okImage = pinPadFragment.okImage;
                                                                                                                                                                                                                        if (okImage != null) {
                                                                                                                                                                                                                            okImage.setLayoutParams(okParams);
                                                                                                                                                                                                                            // A separate params object is made for the biometric
                                                                                                                                                                                                                            // image, so its margins and gravity are kept apart
                                                                                                                                                                                                                            // from those given to the delete image.
                                                                                                                                                                                                                            imageParams = new FrameLayout.LayoutParams(-2, -2);
                                                                                                                                                                                                                            // Same bottom margin as the delete image, so both
                                                                                                                                                                                                                            // sit at the same height; the top margin is 10 px.
                                                                                                                                                                                                                            imageParams.setMargins(0, 10, 0, bottomMargin);
                                                                                                                                                                                                                            // 81 is Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL.
                                                                                                                                                                                                                            imageParams.gravity = 81;
                                                                                                                                                                                                                            View biometricImage = pinPadFragment.biometricImage;
                                                                                                                                                                                                                            if (biometricImage != null) {
                                                                                                                                                                                                                                biometricImage.setLayoutParams(imageParams);
                                                                                                                                                                                                                                // The flag is set only after every view above was
                                                                                                                                                                                                                                // sized, so each later layout pass takes the early
                                                                                                                                                                                                                                // return and the sizes are not applied again.
                                                                                                                                                                                                                                pinPadFragment.pendingFlag = true;
                                                                                                                                                                                                                                return;
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                            // Every missing field in this chain throws with its
                                                                                                                                                                                                                            // own name;
                                                                                                                                                                                                                            // throwUninitializedPropertyAccessException does not
                                                                                                                                                                                                                            // return, so the throw null after each call is never
                                                                                                                                                                                                                            // reached.
                                                                                                                                                                                                                            Intrinsics.throwUninitializedPropertyAccessException("biometricButtonImage");
                                                                                                                                                                                                                            throw null;
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                        Intrinsics.throwUninitializedPropertyAccessException("okButtonImage");
                                                                                                                                                                                                                        throw null;
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("button1");
                                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                                }
                                                                                                                                                                                                                Intrinsics.throwUninitializedPropertyAccessException("button1");
                                                                                                                                                                                                                throw null;
                                                                                                                                                                                                            }
                                                                                                                                                                                                            Intrinsics.throwUninitializedPropertyAccessException("button1");
                                                                                                                                                                                                            throw null;
                                                                                                                                                                                                        }
                                                                                                                                                                                                        Intrinsics.throwUninitializedPropertyAccessException("button1");
                                                                                                                                                                                                        throw null;
                                                                                                                                                                                                    }
                                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("delButtonImage");
                                                                                                                                                                                                    throw null;
                                                                                                                                                                                                }
                                                                                                                                                                                                Intrinsics.throwUninitializedPropertyAccessException("button1_num");
                                                                                                                                                                                                throw null;
                                                                                                                                                                                            }
                                                                                                                                                                                            Intrinsics.throwUninitializedPropertyAccessException("mDotsFrame");
                                                                                                                                                                                            throw null;
                                                                                                                                                                                        }
                                                                                                                                                                                        Intrinsics.throwUninitializedPropertyAccessException("mIndicatorDots");
                                                                                                                                                                                        throw null;
                                                                                                                                                                                    }
                                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("mIndicatorDots");
                                                                                                                                                                                    throw null;
                                                                                                                                                                                }
                                                                                                                                                                                Intrinsics.throwUninitializedPropertyAccessException("button1_num");
                                                                                                                                                                                throw null;
                                                                                                                                                                            }
                                                                                                                                                                            Intrinsics.throwUninitializedPropertyAccessException("mIndicatorDots");
                                                                                                                                                                            throw null;
                                                                                                                                                                        }
                                                                                                                                                                        Intrinsics.throwUninitializedPropertyAccessException("button1_num");
                                                                                                                                                                        throw null;
                                                                                                                                                                    }
                                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("mIndicatorDots");
                                                                                                                                                                    throw null;
                                                                                                                                                                }
                                                                                                                                                                Intrinsics.throwUninitializedPropertyAccessException("subtitle");
                                                                                                                                                                throw null;
                                                                                                                                                            }
                                                                                                                                                            Intrinsics.throwUninitializedPropertyAccessException("title");
                                                                                                                                                            throw null;
                                                                                                                                                        }
                                                                                                                                                        Intrinsics.throwUninitializedPropertyAccessException("button0_char");
                                                                                                                                                        throw null;
                                                                                                                                                    }
                                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("button0_num");
                                                                                                                                                    throw null;
                                                                                                                                                }
                                                                                                                                                Intrinsics.throwUninitializedPropertyAccessException("button9_char");
                                                                                                                                                throw null;
                                                                                                                                            }
                                                                                                                                            Intrinsics.throwUninitializedPropertyAccessException("button9_num");
                                                                                                                                            throw null;
                                                                                                                                        }
                                                                                                                                        Intrinsics.throwUninitializedPropertyAccessException("button8_char");
                                                                                                                                        throw null;
                                                                                                                                    }
                                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("button8_num");
                                                                                                                                    throw null;
                                                                                                                                }
                                                                                                                                Intrinsics.throwUninitializedPropertyAccessException("button7_char");
                                                                                                                                throw null;
                                                                                                                            }
                                                                                                                            Intrinsics.throwUninitializedPropertyAccessException("button7_num");
                                                                                                                            throw null;
                                                                                                                        }
                                                                                                                        Intrinsics.throwUninitializedPropertyAccessException("button6_char");
                                                                                                                        throw null;
                                                                                                                    }
                                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("button6_num");
                                                                                                                    throw null;
                                                                                                                }
                                                                                                                Intrinsics.throwUninitializedPropertyAccessException("button5_char");
                                                                                                                throw null;
                                                                                                            }
                                                                                                            Intrinsics.throwUninitializedPropertyAccessException("button5_num");
                                                                                                            throw null;
                                                                                                        }
                                                                                                        Intrinsics.throwUninitializedPropertyAccessException("button4_char");
                                                                                                        throw null;
                                                                                                    }
                                                                                                    Intrinsics.throwUninitializedPropertyAccessException("button4_num");
                                                                                                    throw null;
                                                                                                }
                                                                                                Intrinsics.throwUninitializedPropertyAccessException("button3_char");
                                                                                                throw null;
                                                                                            }
                                                                                            Intrinsics.throwUninitializedPropertyAccessException("button3_num");
                                                                                            throw null;
                                                                                        }
                                                                                        Intrinsics.throwUninitializedPropertyAccessException("button2_char");
                                                                                        throw null;
                                                                                    }
                                                                                    Intrinsics.throwUninitializedPropertyAccessException("button2_num");
                                                                                    throw null;
                                                                                }
                                                                                Intrinsics.throwUninitializedPropertyAccessException("button1_char");
                                                                                throw null;
                                                                            }
                                                                            Intrinsics.throwUninitializedPropertyAccessException("button1_num");
                                                                            throw null;
                                                                        }
                                                                        Intrinsics.throwUninitializedPropertyAccessException("button1_char");
                                                                        throw null;
                                                                    }
                                                                    Intrinsics.throwUninitializedPropertyAccessException("button1_num");
                                                                    throw null;
                                                                }
                                                                Intrinsics.throwUninitializedPropertyAccessException("button0");
                                                                throw null;
                                                            }
                                                            Intrinsics.throwUninitializedPropertyAccessException("button9");
                                                            throw null;
                                                        }
                                                        Intrinsics.throwUninitializedPropertyAccessException("button8");
                                                        throw null;
                                                    }
                                                    Intrinsics.throwUninitializedPropertyAccessException("button7");
                                                    throw null;
                                                }
                                                Intrinsics.throwUninitializedPropertyAccessException("button6");
                                                throw null;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("button5");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("button4");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("button3");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("button2");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("button1");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("button1");
                        throw null;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("button1");
                        throw null;
                    }
                } else {
                    // The pad was already sized on an earlier pass, so nothing is recomputed even
                    // when sizes change later.
                    return;
                }
            case 5:
                // Signup profile screen. No try block: a wrong target type or a missing view
                // throws out of onGlobalLayout.
                SignupProfileFragment profileFragment = (SignupProfileFragment) target;
                int initialState = SignupProfileFragment.INITIAL_STATE;
                Intrinsics.checkNotNullParameter(profileFragment, "this$0");
                // All results of this branch go into this view model's LiveData fields and are
                // applied to the views by whatever observes them.
                SignupProfileFragmentViewModel signupViewModel = profileFragment.getSignupViewModel();
                // Shrink or hide the logo depending on how much of the screen the keyboard takes
                View profileLogo = profileFragment.logoImage;
                // The logo, root and scroll views must all be set before anything is measured; the
                // first missing one throws with its field name.
                if (profileLogo != null) {
                    View profileRoot = profileFragment.rootView;
                    if (profileRoot != null) {
                        View profileScroll = profileFragment.scrollView;
                        if (profileScroll != null) {
                            Rect displayFrame = new Rect();
                            // Visible part of the window; its bottom moves up when the soft
                            // keyboard covers the lower part.
                            profileRoot.getWindowVisibleDisplayFrame(displayFrame);
                            // Height of the whole view hierarchy, the base for both thresholds
                            // below.
                            int rootHeight = profileRoot.getRootView().getHeight();
                            // Pixels below the visible frame. Example: root 2000 px and frame
                            // bottom 1600 px give 400 px.
                            int keyboardHeight = rootHeight - displayFrame.bottom;
                            // 0.25f converts to exactly 0.25, so the quarter limit is exact.
                            double quarter = (double) 0.25f;
                            // Big width id while the covered part is at most a quarter of the root
                            // height (400 ≤ 500 in the example), the small one above that.
                            signupViewModel.logoWidthPercent.setValue(((double) keyboardHeight) <= ((double) rootHeight) * quarter ? bigLogoWidth : smallLogoWidth);
                            // Top space shrinks to 0.0 once the covered part passes a quarter,
                            // giving room to the form.
                            signupViewModel.topSpaceRatio.setValue(((double) keyboardHeight) <= ((double) rootHeight) * quarter ? ratioSmall : ratioNone);
                            // Same quarter rule for the drawable id, so width id and drawable
                            // always change together.
                            signupViewModel.logoDrawable.setValue(((double) keyboardHeight) <= ((double) rootHeight) * quarter ? bigLogo : smallLogo);
                            // Three bands: up to 25% covered gives 0.4, up to 50% gives 0.3, more
                            // gives 0.2. With a 2000 px root, 400 px gives 0.4, 800 px gives 0.3
                            // and 1200 px gives 0.2.
                            signupViewModel.logoSizeRatio.setValue(((double) keyboardHeight) <= ((double) rootHeight) * quarter ? ratioLarge : Float.valueOf(((double) keyboardHeight) <= ((double) rootHeight) * 0.5d ? 0.3f : 0.2f));
                            MutableLiveData logoVisibility = signupViewModel.logoVisibility;
                            // Up to half of the root height covered, the logo may be shown; above
                            // that it is removed from layout below.
                            if (((double) keyboardHeight) <= ((double) rootHeight) * 0.5d) {
                                Integer currentVisibility = (Integer) logoVisibility.getValue();
                                // The fit test runs when there is no value yet or the logo is not
                                // GONE; when it was GONE it becomes VISIBLE without a test, since
                                // a removed logo has no position to test.
                                if (currentVisibility == null || currentVisibility.intValue() != 8) {
                                    Rect scrollRect = new Rect();
                                    // Drawing rect of the scroll view, which includes its current
                                    // scroll offset, so top and bottom give the scrolled-to range.
                                    profileScroll.getDrawingRect(scrollRect);
                                    // getY is the logo's top in its parent's coordinates,
                                    // including any translation; its bottom is that plus its
                                    // height.
                                    float logoTop = profileLogo.getY();
                                    float logoBottom = ((float) profileLogo.getHeight()) + logoTop;
                                    // The logo is hidden when any part of it lies outside the
                                    // scroll view's visible range, above the top or below the
                                    // bottom.
                                    if (scrollRect.top > logoTop || scrollRect.bottom < logoBottom) {
                                        // INVISIBLE keeps the logo's space, so the layout does not
                                        // jump when it is hidden.
                                        logoVisibility.setValue(invisible);
                                        return;
                                    }
                                }
                                // Reached when the logo lies fully inside the visible range, or
                                // when its visibility was GONE.
                                logoVisibility.setValue(visible);
                                return;
                            }
                            // More than half of the root height is covered: GONE removes the logo
                            // and gives its space to the form.
                            logoVisibility.setValue(gone);
                            return;
                        }
                        // Missing scroll view; the call throws, so the throw null is never
                        // reached.
                        Intrinsics.throwUninitializedPropertyAccessException("scrollView");
                        throw null;
                    }
                    // Missing root view.
                    Intrinsics.throwUninitializedPropertyAccessException("root");
                    throw null;
                }
                // Missing logo view, the first one checked.
                Intrinsics.throwUninitializedPropertyAccessException("logo");
                throw null;
            case 4:
                // Signup email screen; the same keyboard rules as the profile branch, applied to
                // the email view model's LiveData.
                SignupEmailFragment emailFragment = (SignupEmailFragment) target;
                int defaultFlags = SignupEmailFragment.DEFAULT_FLAGS;
                // Throws for a null target before its view model is read.
                Intrinsics.checkNotNullParameter(emailFragment, "this$0");
                // Logo sizes and visibility computed below go only into this view model, not to
                // views directly.
                SignupEmailFragmentViewModel signupViewModel2 = emailFragment.getSignupViewModel();
                // Shrink or hide the logo depending on how much of the screen the keyboard takes
                View emailLogo = emailFragment.logoImage;
                // Logo, root and scroll views are checked in that order; the first missing one
                // throws with its name.
                if (emailLogo != null) {
                    View emailRoot = emailFragment.rootView;
                    if (emailRoot != null) {
                        View emailScroll = emailFragment.scrollView;
                        if (emailScroll != null) {
                            Rect displayFrame = new Rect();
                            // Fills the frame with the visible part of the window.
                            emailRoot.getWindowVisibleDisplayFrame(displayFrame);
                            int rootHeight = emailRoot.getRootView().getHeight();
                            // Example: root 1800 px and frame bottom 1260 px give 540 px, more
                            // than 1800 × 0.25 = 450 px but not more than 900 px.
                            int keyboardHeight = rootHeight - displayFrame.bottom;
                            double quarter = (double) 0.25f;
                            // In that example the small width id is used, since 540 > 450.
                            signupViewModel2.logoWidthPercent.setValue(((double) keyboardHeight) <= ((double) rootHeight) * quarter ? bigLogoWidth : smallLogoWidth);
                            // And the top space drops to 0.0.
                            signupViewModel2.topSpaceRatio.setValue(((double) keyboardHeight) <= ((double) rootHeight) * quarter ? ratioSmall : ratioNone);
                            // And the small logo drawable is chosen.
                            signupViewModel2.logoDrawable.setValue(((double) keyboardHeight) <= ((double) rootHeight) * quarter ? bigLogo : smallLogo);
                            // 540 px lies in the middle band, above 450 px and at most 900 px, so
                            // the size ratio is 0.3.
                            signupViewModel2.logoSizeRatio.setValue(((double) keyboardHeight) <= ((double) rootHeight) * quarter ? ratioLarge : Float.valueOf(((double) keyboardHeight) <= ((double) rootHeight) * 0.5d ? 0.3f : 0.2f));
                            MutableLiveData logoVisibility = signupViewModel2.logoVisibility;
                            // 540 ≤ 900, so the logo may stay shown if it still fits inside the
                            // scrolled area.
                            if (((double) keyboardHeight) <= ((double) rootHeight) * 0.5d) {
                                Integer currentVisibility = (Integer) logoVisibility.getValue();
                                // A GONE logo skips the fit test and is shown again as VISIBLE; a
                                // null value counts as not GONE.
                                if (currentVisibility == null || currentVisibility.intValue() != 8) {
                                    Rect scrollRect = new Rect();
                                    // Current visible range of the scroll view, including its
                                    // scroll offset.
                                    emailScroll.getDrawingRect(scrollRect);
                                    float logoTop = emailLogo.getY();
                                    float logoBottom = ((float) emailLogo.getHeight()) + logoTop;
                                    // Example: a logo from 100 to 300 px with a drawing rect from
                                    // 150 to 1000 px starts above the top, so it becomes
                                    // INVISIBLE.
                                    if (scrollRect.top > logoTop || scrollRect.bottom < logoBottom) {
                                        logoVisibility.setValue(invisible);
                                        return;
                                    }
                                }
                                // The logo lies fully inside the visible range, or it was GONE.
                                logoVisibility.setValue(visible);
                                return;
                            }
                            // More than half covered, for example 1000 px of an 1800 px root: the
                            // logo is removed from layout.
                            logoVisibility.setValue(gone);
                            return;
                        }
                        // Missing scroll view.
                        Intrinsics.throwUninitializedPropertyAccessException("scrollView");
                        throw null;
                    }
                    // Missing root view.
                    Intrinsics.throwUninitializedPropertyAccessException("root");
                    throw null;
                }
                // Missing logo view.
                Intrinsics.throwUninitializedPropertyAccessException("logo");
                throw null;
            case 3:
                // Signup confirm screen; same rules as the profile and email branches, written to
                // the confirm view model.
                SignupConfirmFragment confirmFragment = (SignupConfirmFragment) target;
                int confirmDefaultState = SignupConfirmFragment.DEFAULT_STATE;
                // Throws for a null target.
                Intrinsics.checkNotNullParameter(confirmFragment, "this$0");
                // Results go only into this view model's LiveData.
                SignupConfirmFragmentViewModel signupConfirmViewModel = confirmFragment.getSignupConfirmViewModel();
                // Shrink or hide the logo depending on how much of the screen the keyboard takes
                View confirmLogo = confirmFragment.logoImage;
                // Logo, root and scroll views must all be set; the first missing one throws with
                // its name.
                if (confirmLogo != null) {
                    View confirmRoot = confirmFragment.rootView;
                    if (confirmRoot != null) {
                        View confirmScroll = confirmFragment.scrollView;
                        if (confirmScroll != null) {
                            Rect displayFrame = new Rect();
                            // Visible window part; its bottom drops when the keyboard opens.
                            confirmRoot.getWindowVisibleDisplayFrame(displayFrame);
                            int rootHeight = confirmRoot.getRootView().getHeight();
                            // Example: root 2400 px and frame bottom 1000 px give 1400 px covered.
                            int keyboardHeight = rootHeight - displayFrame.bottom;
                            double quarter = (double) 0.25f;
                            // 1400 > 600 (a quarter of 2400), so the small width id is used.
                            signupConfirmViewModel.logoWidthPercent.setValue(((double) keyboardHeight) <= ((double) rootHeight) * quarter ? bigLogoWidth : smallLogoWidth);
                            // Top space is 0.0 in the same case.
                            signupConfirmViewModel.topSpaceRatio.setValue(((double) keyboardHeight) <= ((double) rootHeight) * quarter ? ratioSmall : ratioNone);
                            // Small drawable in the same case.
                            signupConfirmViewModel.logoDrawable.setValue(((double) keyboardHeight) <= ((double) rootHeight) * quarter ? bigLogo : smallLogo);
                            // 1400 > 1200 (half of 2400), so the ratio falls to 0.2.
                            signupConfirmViewModel.logoSizeRatio.setValue(((double) keyboardHeight) <= ((double) rootHeight) * quarter ? ratioLarge : Float.valueOf(((double) keyboardHeight) <= ((double) rootHeight) * 0.5d ? 0.3f : 0.2f));
                            MutableLiveData logoVisibility = signupConfirmViewModel.logoVisibility;
                            // In that example the half limit is passed, so control goes straight
                            // to GONE below.
                            if (((double) keyboardHeight) <= ((double) rootHeight) * 0.5d) {
                                Integer currentVisibility = (Integer) logoVisibility.getValue();
                                // A null value or any value other than GONE leads to the fit test
                                // against the scroll view.
                                if (currentVisibility == null || currentVisibility.intValue() != 8) {
                                    Rect scrollRect = new Rect();
                                    // Scrolled-to range of the scroll view in its own coordinates.
                                    confirmScroll.getDrawingRect(scrollRect);
                                    float logoTop = confirmLogo.getY();
                                    float logoBottom = ((float) confirmLogo.getHeight()) + logoTop;
                                    // Any overlap past either edge hides the logo; only a logo
                                    // fully inside the range stays visible.
                                    if (scrollRect.top > logoTop || scrollRect.bottom < logoBottom) {
                                        // INVISIBLE keeps the logo's space in the layout.
                                        logoVisibility.setValue(invisible);
                                        return;
                                    }
                                }
                                // Shown when it fits, or when it was GONE.
                                logoVisibility.setValue(visible);
                                return;
                            }
                            // For the 1400 px example the logo is removed from layout.
                            logoVisibility.setValue(gone);
                            return;
                        }
                        // Missing scroll view; the call throws.
                        Intrinsics.throwUninitializedPropertyAccessException("scrollView");
                        throw null;
                    }
                    // Missing root view.
                    Intrinsics.throwUninitializedPropertyAccessException("root");
                    throw null;
                }
                // Missing logo view.
                Intrinsics.throwUninitializedPropertyAccessException("logo");
                throw null;
        }
    }
}
