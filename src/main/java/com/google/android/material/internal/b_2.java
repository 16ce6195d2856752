/*
 * Runs one of five deferred UI actions on the object in f, picked by the kind in c and steered by
 * the flag in d; run() casts f to the type its branch expects. Kind 0 focuses a View and shows the
 * keyboard, 1 slides NewMainActivity's operation message in or out, 2 shows or clears the card
 * number error in AddCardDialogFragment, and 3 and the default branch close the warning panel of
 * VirtualCardFragment or VirtualCardFragment2. Branches 1, 3 and default swallow any exception,
 * but branch 2 lets one escape run().
 */
package com.google.android.material.internal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;
import kotlin.jvm.internal.Intrinsics;

import app.ui.AddCardDialogFragment;
import app.ui.VirtualCardFragment.PanelState;
import app.ui.PanelState2;
import app.ui.VirtualCardFragment;
import app.ui.VirtualCardFragment2;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;

import kotlin.text.StringsKt;
import kotlin.text.StringsKt;

import java.util.List;
import java.util.regex.Pattern;

import kotlin.collections.CollectionsKt;

import ru.cyvezo.transport.App;
import ru.cyvezo.transport.R;
import ru.cyvezo.transport.activity.NewMainActivity;

// Posted UI action; c selects which screen's action runs on f with the flag d.
public final class b_2 implements Runnable {
    /**
     * Only 0, 1, 2 and 3 have their own branches; every other value falls to the
     * VirtualCardFragment2 branch.
     */
    public final int c;
    /**
     * Must have the type its branch casts it to, or run() throws ClassCastException, since every
     * cast sits outside the try blocks.
     */
    public final Object f;
    /**
     * Ignored by kind 0; it picks visible or gone in kind 1, shown or cleared error in kind 2, and
     * whether the balance button may appear in the panel kinds.
     */
    public final boolean d;

    public b_2(int kind, Object target, boolean flag) {
        this.c = kind;
        this.f = target;
        this.d = flag;
    }

    @Override
    public final void run() {
        int visibility;
        int kind = this.c;
        boolean flag = this.d;
        Object target = this.f;
        switch (kind) {
            case 0:
                ViewUtils.requestFocusAndShowKeyboard((View) target);
                return;
            case 1:
                NewMainActivity newMainActivity = (NewMainActivity) target;
                int initialState = NewMainActivity.initialState;
                Intrinsics.checkNotNullParameter(newMainActivity, "this$0");
                try {
                    Slide slide = new Slide();
                    slide.setSlideEdge(80);
                    slide.setSlideEdge(48);
                    slide.setDuration(600);
                    LinearLayout linearLayout = newMainActivity.operationMessage;
                    if (linearLayout != null) {
                        slide.addTarget(linearLayout);
                        ViewGroup viewGroup = newMainActivity.rootGroup;
                        if (viewGroup != null) {
                            // Must come before setVisibility so the transition records the old
                            // state and animates the change; in the other order the message would
                            // jump without sliding.
                            TransitionManager.beginDelayedTransition(viewGroup, slide);
                            LinearLayout messageView = newMainActivity.operationMessage;
                            if (messageView != null) {
                                // true gives View.VISIBLE (0) and false View.GONE (8), so a hidden
                                // message also gives up its layout space.
                                if (flag) {
                                    visibility = 0;
                                } else {
                                    visibility = 8;
                                }
                                messageView.setVisibility(visibility);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("operationMessage");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("rootGroup");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("operationMessage");
                        throw null;
                    }
                } catch (Exception ignored) {
                    // Any failure, including an unset operationMessage or rootGroup, ends the
                    // action silently and leaves the message as it was.
                    return;
                }
                return;
            case 2:
                AddCardDialogFragment favoriteCardDialogFragment = (AddCardDialogFragment) target;
                String tag = AddCardDialogFragment.TAG;
                Intrinsics.checkNotNullParameter(favoriteCardDialogFragment, "this$0");
                String errorText = null;
                // The duplicate check runs only outside edit mode and only for a non-empty field.
                if (!favoriteCardDialogFragment.isEdit()) {
                    AppCompatEditText appCompatEditText = favoriteCardDialogFragment.cardNumberEditText;
                    if (appCompatEditText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                        throw null;
                    } else if (String.valueOf(appCompatEditText.getText()).length() != 0) {
                        AppCompatEditText numberEditText = favoriteCardDialogFragment.cardNumberEditText;
                        if (numberEditText != null) {
                            // Whitespace is stripped before the lookup, so a typed "1234 5678" is
                            // checked as "12345678".
                            Pattern pattern = Pattern.compile("\\s+");
                            Intrinsics.checkNotNullExpressionValue(pattern, "compile(...)");
                            String cardNumber = pattern.matcher(String.valueOf(numberEditText.getText())).replaceAll("");
                            Intrinsics.checkNotNullExpressionValue(cardNumber, "replaceAll(...)");
                            if (favoriteCardDialogFragment.containsCardNumber(cardNumber)) {
                                errorText = favoriteCardDialogFragment.getString(R.string.numberAlwaysPresentError);
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("cardNumberEditText");
                            throw null;
                        }
                    }
                }
                // With no duplicate, a null or empty getColors() list gives the empty message;
                // otherwise the list fills the length message.
                if (errorText == null) {
                    List list = favoriteCardDialogFragment.getColors();
                    if (list == null || list.isEmpty()) {
                        errorText = favoriteCardDialogFragment.getString(R.string.numberEmptyError);
                    } else {
                        String lengthTemplate = favoriteCardDialogFragment.getString(R.string.numberLengthError);
                        Intrinsics.checkNotNullExpressionValue(lengthTemplate, "getString(...)");
                        Object[] formatArgs = new Object[1];
                        // The list is joined with ", " and trimmed; each comma is then replaced by
                        // a space plus the trimmed "or" string, and the result fills the single
                        // placeholder of the length message.
                        String lengths = StringsKt.trim(CollectionsKt.joinToString(list, ", ", "", "", -1, "...", null)).toString();
                        String orWord = favoriteCardDialogFragment.getString(R.string.or);
                        Intrinsics.checkNotNullExpressionValue(orWord, "getString(...)");
                        // For a list [16, 19] the join gives "16, 19"; if R.string.or reads " or
                        // ", the replace gives "16 or 19".
                        formatArgs[0] = StringsKt.trim(StringsKt.replace(lengths, ",", " " + StringsKt.trim(orWord).toString(), false)).toString();
                        errorText = String.format(lengthTemplate, Arrays.copyOf(formatArgs, 1));
                    }
                }
                Intrinsics.checkNotNull(errorText);
                // This branch has no try block, so an unset cardNumberEditText or
                // cardNumberInputLayout makes run() throw.
                TextInputLayout textInputLayout = favoriteCardDialogFragment.cardNumberInputLayout;
                if (textInputLayout != null) {
                    // The message is built whatever the flag; true shows it and enables the error
                    // slot, false clears the text and disables the slot.
                    textInputLayout.setError(flag ? errorText : null);
                    TextInputLayout numberInputLayout = favoriteCardDialogFragment.cardNumberInputLayout;
                    if (numberInputLayout != null) {
                        numberInputLayout.setErrorEnabled(flag);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("cardNumberInputLayout");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("cardNumberInputLayout");
                    throw null;
                }
                return;
            case 3:
                VirtualCardFragment virtualCardFragment = (VirtualCardFragment) target;
                int defaultState = VirtualCardFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(virtualCardFragment, "this$0");
                try {
                    PanelState state = virtualCardFragment.slideState;
                    PanelState slideDown = PanelState.SLIDEDOWN;
                    // Only a panel that is sliding down or already hidden is changed; any other
                    // state leaves the warning and the balance button alone.
                    if (state == slideDown || state == PanelState.HIDE) {
                        View warningContainer = virtualCardFragment.warningMessageContainer;
                        if (warningContainer != null) {
                            warningContainer.setVisibility(8);
                        }
                        PanelState hidden = PanelState.HIDE;
                        // The state becomes HIDE even when the warning container is null, so a
                        // later run takes this branch again.
                        virtualCardFragment.slideState = hidden;
                        // Both the flag and the global App.isNetworkAllowed must be true;
                        // otherwise the button keeps its visibility.
                        if (flag && App.isNetworkAllowed) {
                            View balanceButton = virtualCardFragment.buttonBalance;
                            if (balanceButton != null) {
                                balanceButton.setVisibility(0);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("buttonBalance");
                                throw null;
                            }
                        }
                    }
                } catch (Exception ignored) {
                    // An exception, such as an unset buttonBalance, ends the action silently; the
                    // hiding and the state change made before it stay in effect.
                    return;
                }
                return;
            default:
                VirtualCardFragment2 virtualCardFragment2 = (VirtualCardFragment2) target;
                int initialIndex = VirtualCardFragment2.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(virtualCardFragment2, "this$0");
                try {
                    PanelState2 currentState = virtualCardFragment2.warningState;
                    PanelState2 slideDownState = PanelState2.SLIDEDOWN;
                    // Same steps as kind 3, applied to VirtualCardFragment2's warningState and
                    // views.
                    if (currentState == slideDownState || currentState == PanelState2.HIDE) {
                        View messageContainer = virtualCardFragment2.warningMessageContainer;
                        if (messageContainer != null) {
                            messageContainer.setVisibility(8);
                        }
                        PanelState2 hiddenState = PanelState2.HIDE;
                        virtualCardFragment2.warningState = hiddenState;
                        if (flag && App.isNetworkAllowed) {
                            View balanceView = virtualCardFragment2.buttonBalance;
                            if (balanceView != null) {
                                balanceView.setVisibility(0);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("buttonBalance");
                                throw null;
                            }
                        }
                    }
                } catch (Exception ignored) {
                    return;
                }
                return;
        }
    }
}
