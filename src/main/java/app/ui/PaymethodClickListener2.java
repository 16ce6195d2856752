/*
 * Drives the virtual card issue bottom sheet through its payment steps, using one listener class
 * for four kinds of click chosen by the action code given at construction. Action 0 reads the
 * selected profile's issue price. A free issue sets a card type from the feature flags and issues
 * at once. A paid issue narrows the card list to the selected profile, swaps the description
 * panels, preselects or offers the payment methods, and rebinds the main button to action 3.
 * Actions 1 and 2 are installed by action 0 on the two payment method cards and record the choice
 * in the shared view model, while action 3 and any other code issue the card. All state lives in
 * the fragment and its view models, so the fragment's views and selectedProfile must be set before
 * any click.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import kotlin.jvm.internal.Intrinsics;

import java.text.Format;

import kotlin.Unit;

import ru.cyvezo.transport.R;
import ru.cyvezo.transport.activity.SharedVirtualCardIssueViewModel;
import ru.cyvezo.transport.fragment.VirtualCardViewModel;
import ru.cyvezo.transport.virtualcard.CardProfile;

import kotlin.jvm.functions.Function1;
import app.common2.FeatureFlags;
import androidx.core.content.ContextCompat;
import app.ui.adapters.CardIssueAdapter;

/**
 * Holds nothing but its two final fields, so a new instance is made each time a view is rebound;
 * every instance created from one fragment shares that same fragment.
 */
public final class PaymethodClickListener2 implements View.OnClickListener {
    /**
     * Branch selector for onClick: 0 starts the flow, 1 picks sbpPaymethod with card type 1, 2
     * picks bankCardPaymethod with card type 0, and every other value issues the card.
     */
    public final int action;
    /**
     * Fragment whose views, selectedProfile and view models every branch reads and updates; it is
     * also handed on to each listener that action 0 creates.
     */
    public final VirtualCardFirstBannerBottomSheetDialogFragment fragment;

    public PaymethodClickListener2(VirtualCardFirstBannerBottomSheetDialogFragment virtualCardFirstBannerBottomSheetDialogFragment2, int i) {
        this.action = i;
        this.fragment = virtualCardFirstBannerBottomSheetDialogFragment2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        VirtualCardFirstBannerBottomSheetDialogFragment virtualCardFirstBannerBottomSheetDialogFragment2 = this.fragment;
        switch (i) {
            case 0:
                // Fails with a null-argument exception if the listener was built with a null
                // fragment, before any view or view model is touched; each branch repeats this
                // check.
                Intrinsics.checkNotNullParameter(virtualCardFirstBannerBottomSheetDialogFragment2, "this$0");
                // The shared view model is written and the card view model is only read for
                // prices.
                SharedVirtualCardIssueViewModel sharedViewModel = virtualCardFirstBannerBottomSheetDialogFragment2.getSharedViewModel();
                VirtualCardViewModel virtualCardViewModel = virtualCardFirstBannerBottomSheetDialogFragment2.getVirtualCardViewModel();
                // Each unset view or profile below ends in an UninitializedPropertyAccessException
                // naming the missing property, so a click can abort partway with earlier
                // visibility changes already applied.
                CardProfile cardProfile = virtualCardFirstBannerBottomSheetDialogFragment2.selectedProfile;
                if (cardProfile != null) {
                    // The price is stored on the shared view model first, so it is recorded
                    // whichever branch follows.
                    sharedViewModel.profileIssuePrice = virtualCardViewModel.getProfileIssuePrice(cardProfile.getId());
                    VirtualCardViewModel virtualCardViewModel2 = virtualCardFirstBannerBottomSheetDialogFragment2.getVirtualCardViewModel();
                    CardProfile cardProfile2 = virtualCardFirstBannerBottomSheetDialogFragment2.selectedProfile;
                    if (cardProfile2 != null) {
                        // Prices are in hundredths, so a value of 15000 is later shown as 150.
                        // Zero or a negative price skips the payment step and goes to the
                        // free-issue branch below.
                        if (virtualCardViewModel2.getProfileIssuePrice(cardProfile2.getId()) > 0) {
                            CardIssueAdapter cardIssueAdapter = virtualCardFirstBannerBottomSheetDialogFragment2.virtualCardAdapter;
                            if (cardIssueAdapter != null) {
                                CardProfile cardProfile3 = virtualCardFirstBannerBottomSheetDialogFragment2.selectedProfile;
                                if (cardProfile3 != null) {
                                    // The list is replaced by a one-element list holding only the
                                    // selected profile, and notifyDataSetChanged redraws it, so
                                    // the sheet shows just the card being paid for.
                                    cardIssueAdapter.displayedCards = kotlin.collections.CollectionsKt.listOf(cardProfile3);
                                    cardIssueAdapter.notifyDataSetChanged();
                                    // onItemClick may be null and is then skipped; otherwise it is
                                    // invoked with Unit, which carries no data.
                                    Function1 callback2 = cardIssueAdapter.onItemClick;
                                    if (callback2 != null) {
                                        callback2.invoke(Unit.INSTANCE);
                                    }
                                    // Android visibility codes: 8 is GONE and keeps no space, 0 is
                                    // VISIBLE, 4 is INVISIBLE and keeps its layout space. The tabs
                                    // and title vanish, and the payment description takes the
                                    // place of the first-issue description.
                                    View view2 = virtualCardFirstBannerBottomSheetDialogFragment2.tabLayout;
                                    if (view2 != null) {
                                        view2.setVisibility(8);
                                        View view3 = virtualCardFirstBannerBottomSheetDialogFragment2.cardSelectTitle;
                                        if (view3 != null) {
                                            view3.setVisibility(8);
                                            View view4 = virtualCardFirstBannerBottomSheetDialogFragment2.paymethodDescriptionContainer;
                                            if (view4 != null) {
                                                view4.setVisibility(0);
                                                View view5 = virtualCardFirstBannerBottomSheetDialogFragment2.firstIssueDescriptionContainer;
                                                if (view5 != null) {
                                                    view5.setVisibility(4);
                                                    FeatureFlags featureFlags = FeatureFlags.INSTANCE;
                                                    // With both payment flags on, the user must choose:
                                                    // the button is hidden until action 1 or 2 reveals
                                                    // it, and the two cards get listeners for those
                                                    // actions.
                                                    if (FeatureFlags.hasCardIssuePurchaseZero() && FeatureFlags.hasCardIssuePurchaseOne()) {
                                                        View view6 = virtualCardFirstBannerBottomSheetDialogFragment2.button;
                                                        if (view6 != null) {
                                                            view6.setVisibility(4);
                                                            CardView cardView = virtualCardFirstBannerBottomSheetDialogFragment2.sbpPaymethod;
                                                            if (cardView != null) {
                                                                // Each card gets a new listener carrying the same
                                                                // fragment; this listener keeps no reference to
                                                                // them.
                                                                cardView.setOnClickListener(new PaymethodClickListener2(virtualCardFirstBannerBottomSheetDialogFragment2, 1));
                                                                CardView cardView2 = virtualCardFirstBannerBottomSheetDialogFragment2.bankCardPaymethod;
                                                                if (cardView2 != null) {
                                                                    cardView2.setOnClickListener(new PaymethodClickListener2(virtualCardFirstBannerBottomSheetDialogFragment2, 2));
                                                                } else {
                                                                    Intrinsics.throwUninitializedPropertyAccessException("bankCardPaymethod");
                                                                    throw null;
                                                                }
                                                            } else {
                                                                Intrinsics.throwUninitializedPropertyAccessException("sbpPaymethod");
                                                                throw null;
                                                            }
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("button");
                                                            throw null;
                                                        }
                                                    } else {
                                                        // At most one flag is on here. That method is
                                                        // preselected by setting its card type and giving
                                                        // its card the highlight colour and selected border,
                                                        // with no card listeners installed. If neither flag
                                                        // is on, no card type is set here, but the button is
                                                        // still shown.
                                                        if (FeatureFlags.hasCardIssuePurchaseOne()) {
                                                            virtualCardFirstBannerBottomSheetDialogFragment2.getSharedViewModel().setCardType(1);
                                                            CardView cardView3 = virtualCardFirstBannerBottomSheetDialogFragment2.sbpPaymethod;
                                                            if (cardView3 != null) {
                                                                cardView3.setCardBackgroundColor(ContextCompat.getColor(virtualCardFirstBannerBottomSheetDialogFragment2.requireActivity(), R.color.virtualCardAddCardColor));
                                                                CardView cardView4 = virtualCardFirstBannerBottomSheetDialogFragment2.sbpPaymethod;
                                                                if (cardView4 != null) {
                                                                    cardView4.setForeground(ContextCompat.getDrawable(virtualCardFirstBannerBottomSheetDialogFragment2.requireActivity(), R.drawable.paymethod_card_view_border_selected));
                                                                } else {
                                                                    Intrinsics.throwUninitializedPropertyAccessException("sbpPaymethod");
                                                                    throw null;
                                                                }
                                                            } else {
                                                                Intrinsics.throwUninitializedPropertyAccessException("sbpPaymethod");
                                                                throw null;
                                                            }
                                                        } else if (FeatureFlags.hasCardIssuePurchaseZero()) {
                                                            virtualCardFirstBannerBottomSheetDialogFragment2.getSharedViewModel().setCardType(0);
                                                            CardView cardView5 = virtualCardFirstBannerBottomSheetDialogFragment2.bankCardPaymethod;
                                                            if (cardView5 != null) {
                                                                cardView5.setCardBackgroundColor(ContextCompat.getColor(virtualCardFirstBannerBottomSheetDialogFragment2.requireActivity(), R.color.virtualCardAddCardColor));
                                                                CardView cardView6 = virtualCardFirstBannerBottomSheetDialogFragment2.bankCardPaymethod;
                                                                if (cardView6 != null) {
                                                                    cardView6.setForeground(ContextCompat.getDrawable(virtualCardFirstBannerBottomSheetDialogFragment2.requireActivity(), R.drawable.paymethod_card_view_border_selected));
                                                                } else {
                                                                    Intrinsics.throwUninitializedPropertyAccessException("bankCardPaymethod");
                                                                    throw null;
                                                                }
                                                            } else {
                                                                Intrinsics.throwUninitializedPropertyAccessException("bankCardPaymethod");
                                                                throw null;
                                                            }
                                                        }
                                                        // Shown in every single-flag or no-flag case, since
                                                        // there is no choice left to make.
                                                        View view7 = virtualCardFirstBannerBottomSheetDialogFragment2.button;
                                                        if (view7 != null) {
                                                            view7.setVisibility(0);
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("button");
                                                            throw null;
                                                        }
                                                    }
                                                    // Runs after both flag branches. The label becomes
                                                    // the pay string, a space, the price divided by 100
                                                    // and formatted by priceFormat, then a space and the
                                                    // rouble sign. For example, 15000 passes 150.0 to
                                                    // priceFormat, whose pattern decides the digits.
                                                    TextView textView = virtualCardFirstBannerBottomSheetDialogFragment2.button;
                                                    if (textView != null) {
                                                        String str = virtualCardFirstBannerBottomSheetDialogFragment2.getString(R.string.virtualCardIssuePayButton) + ' ';
                                                        Format format = virtualCardFirstBannerBottomSheetDialogFragment2.priceFormat;
                                                        VirtualCardViewModel virtualCardViewModel3 = virtualCardFirstBannerBottomSheetDialogFragment2.getVirtualCardViewModel();
                                                        CardProfile cardProfile4 = virtualCardFirstBannerBottomSheetDialogFragment2.selectedProfile;
                                                        if (cardProfile4 != null) {
                                                            textView.setText(str + format.format(Float.valueOf(virtualCardViewModel3.getProfileIssuePrice(cardProfile4.getId()) / 100.0f)) + " ₽");
                                                            View view8 = virtualCardFirstBannerBottomSheetDialogFragment2.button;
                                                            if (view8 != null) {
                                                                // The button that started this flow is rebound to
                                                                // action 3, so its next click issues the card
                                                                // instead of repeating these steps.
                                                                view8.setOnClickListener(new PaymethodClickListener2(virtualCardFirstBannerBottomSheetDialogFragment2, 3));
                                                                return;
                                                            } else {
                                                                Intrinsics.throwUninitializedPropertyAccessException("button");
                                                                throw null;
                                                            }
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("selectProfile");
                                                            throw null;
                                                        }
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("button");
                                                        throw null;
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("firstIssueDescriptionContainer");
                                                    throw null;
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("paymethodDescriptionContainer");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("cardSelectTitle");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("tabLayout");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("selectProfile");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("virtualCardAdapter");
                                throw null;
                            }
                        } else {
                            // Free issue: card type 0 when flag Zero is on and 1 otherwise, even
                            // when flag One is off. issueVirtualCard then runs at once, without
                            // showing any payment method.
                            SharedVirtualCardIssueViewModel sharedViewModel2 = virtualCardFirstBannerBottomSheetDialogFragment2.getSharedViewModel();
                            FeatureFlags featureFlags2 = FeatureFlags.INSTANCE;
                            sharedViewModel2.setCardType(!FeatureFlags.hasCardIssuePurchaseZero() ? 1 : 0);
                            virtualCardFirstBannerBottomSheetDialogFragment2.issueVirtualCard();
                            return;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("selectProfile");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("selectProfile");
                    throw null;
                }
            // Installed on sbpPaymethod by action 0. Records card type 1, swaps the borders so
            // only this card looks selected, and reveals the button hidden in the two-flag case;
            // repeated clicks reapply the same state.
            case 1:
                Intrinsics.checkNotNullParameter(virtualCardFirstBannerBottomSheetDialogFragment2, "this$0");
                virtualCardFirstBannerBottomSheetDialogFragment2.getSharedViewModel().setCardType(1);
                CardView cardView7 = virtualCardFirstBannerBottomSheetDialogFragment2.bankCardPaymethod;
                if (cardView7 != null) {
                    cardView7.setForeground(ContextCompat.getDrawable(virtualCardFirstBannerBottomSheetDialogFragment2.requireActivity(), R.drawable.paymethod_card_view_border_unselected));
                    CardView cardView8 = virtualCardFirstBannerBottomSheetDialogFragment2.sbpPaymethod;
                    if (cardView8 != null) {
                        cardView8.setForeground(ContextCompat.getDrawable(virtualCardFirstBannerBottomSheetDialogFragment2.requireActivity(), R.drawable.paymethod_card_view_border_selected));
                        View view9 = virtualCardFirstBannerBottomSheetDialogFragment2.button;
                        if (view9 != null) {
                            view9.setVisibility(0);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("button");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("sbpPaymethod");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("bankCardPaymethod");
                    throw null;
                }
            // Mirror of action 1 for bankCardPaymethod with card type 0. After a click on either
            // card, one card carries the selected border and the other the unselected one.
            case 2:
                Intrinsics.checkNotNullParameter(virtualCardFirstBannerBottomSheetDialogFragment2, "this$0");
                virtualCardFirstBannerBottomSheetDialogFragment2.getSharedViewModel().setCardType(0);
                CardView cardView9 = virtualCardFirstBannerBottomSheetDialogFragment2.sbpPaymethod;
                if (cardView9 != null) {
                    cardView9.setForeground(ContextCompat.getDrawable(virtualCardFirstBannerBottomSheetDialogFragment2.requireActivity(), R.drawable.paymethod_card_view_border_unselected));
                    CardView cardView10 = virtualCardFirstBannerBottomSheetDialogFragment2.bankCardPaymethod;
                    if (cardView10 != null) {
                        cardView10.setForeground(ContextCompat.getDrawable(virtualCardFirstBannerBottomSheetDialogFragment2.requireActivity(), R.drawable.paymethod_card_view_border_selected));
                        View view10 = virtualCardFirstBannerBottomSheetDialogFragment2.button;
                        if (view10 != null) {
                            view10.setVisibility(0);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("button");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("bankCardPaymethod");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("sbpPaymethod");
                    throw null;
                }
            // Action 3 from the rebound button, and any unknown code, call issueVirtualCard
            // directly, with no check here of which payment method was chosen.
            default:
                Intrinsics.checkNotNullParameter(virtualCardFirstBannerBottomSheetDialogFragment2, "this$0");
                virtualCardFirstBannerBottomSheetDialogFragment2.issueVirtualCard();
                return;
        }
    }
}
