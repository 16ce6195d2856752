/*
 * Routes ViewPager2-style page callbacks to one of several screens, picking the behaviour by the
 * fixed mode chosen at construction. In mode 0 the handler is a fan-out: each callback is
 * forwarded, in list order, to every listener in the shared list held in target. In the other
 * modes target is a single screen, and onPageSelected updates that screen's views and view model
 * for the card under the new page. onPageScrolled acts only near the midpoint of a swipe. Each
 * screen carries a one-shot flag that the handler reads to decide on haptic feedback and then
 * clears after every selection.
 */
package app.pager;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;

import app.common2.Formatters;
import app.common2.MifareLog;
import app.ui.HomeFragment;
import app.ui.VirtualCardFragment.PanelState;
import app.ui.PanelState2;
import app.ui.VirtualCardFirstBannerBottomSheetDialogFragment;
import app.ui.VirtualCardFragment;
import app.ui.VirtualCardFragment2;
import app.ui.adapters.CardIssueAdapter;
import app.ui.adapters.VirtualCardAdapter;
import app.ui.adapters.VirtualCardHomeAdapter;
import app.ui2.SettingsStore;

import java.lang.StringBuilder;

import kotlin.text.StringsKt;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.List;

import ru.cyvezo.transport.App;
import ru.cyvezo.transport.R;
import ru.cyvezo.transport.fragment.VirtualCardViewModel;
import ru.cyvezo.transport.virtualcard.CardProfile;

/**
 * Mode to target type: 0 is a List of PageChangeListener, 1 is HomeFragment, 2 is
 * VirtualCardFragment, 3 is VirtualCardFirstBannerBottomSheetDialogFragment, and any other value
 * is VirtualCardFragment2. A target of the wrong type fails with ClassCastException on the first
 * callback that casts it, and modes 1 and 3 do so only in onPageSelected.
 */
public final class PageChangeHandler extends PageChangeListener {
    // 0: target is a list of listeners to dispatch to; other values select the fragment type held in target.
    public final int mode;
    /**
     * Declared as Object because it holds either the listener list or a fragment. The class has no
     * add or remove method, so callers reach the mode 0 list through this public field.
     */
    public final Object target;

    /**
     * Only for modes 1 and up. Passing 0 here would make each callback cast a Fragment to a List
     * and throw, because mode 0 expects the list that the no-arg constructor builds.
     */
    public PageChangeHandler(Fragment target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Builds the mode 0 dispatcher with an empty ArrayList of initial capacity 3. The list starts
     * empty, so callbacks do nothing until listeners are added to target.
     */
    public PageChangeHandler() {
        mode = 0;
        target = new ArrayList<>(3);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Only mode 0 reacts to scroll-state changes. Every screen mode ignores them.
        switch (mode) {
            case 0:
                try {
                    List<PageChangeListener> listeners = (List<PageChangeListener>) target;
                    for (PageChangeListener listener : listeners) {
                        listener.onPageScrollStateChanged(state);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    // ArrayList's fail-fast iterator throws ConcurrentModificationException when a
                    // listener adds or removes entries while the loop runs. This turns that into
                    // an IllegalStateException that states the rule, and it still carries the
                    // original exception as the cause.
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            default:
                return;
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Mode and target are copied to locals once, so each case below works on the same pair for
        // the whole callback.
        int currentMode = mode;
        Object obj = target;
        switch (currentMode) {
            case 0:
                try {
                    List<PageChangeListener> listeners = (List<PageChangeListener>) obj;
                    for (PageChangeListener listener : listeners) {
                        listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            // HomeFragment (mode 1) and the bottom sheet (mode 3) need nothing while a swipe is in
            // progress.
            case 1:
                return;
            case 2:
                VirtualCardFragment virtualCardFragment = (VirtualCardFragment) obj;
                // The window is open only while the warning panel is shown and the swipe sits
                // within 0.03 of halfway, that is, positionOffset strictly between 0.47 and 0.53.
                // For example, 0.49 gives |0.5 - 0.49| = 0.01 and calls updateWarningVisibility,
                // while 0.45 gives 0.05 and does nothing. Several scroll frames can land in this
                // window during one swipe, so the call may run more than once.
                if (virtualCardFragment.slideState == PanelState.SHOW && Math.abs(0.5d - ((double) positionOffset)) < 0.03d) {
                    virtualCardFragment.updateWarningVisibility();
                    return;
                }
                return;
            case 3:
                return;
            default:
                // Mirrors the mode 2 check on VirtualCardFragment2, which keeps its panel state in
                // warningState using PanelState2 rather than slideState.
                VirtualCardFragment2 virtualCardFragment2 = (VirtualCardFragment2) obj;
                if (virtualCardFragment2.warningState == PanelState2.SHOW && Math.abs(0.5d - ((double) positionOffset)) < 0.03d) {
                    virtualCardFragment2.updateWarningVisibility();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onPageSelected(int position) {
        // The fragment modes below look up the item at the newly selected position. A real card id
        // triggers a refresh and button updates, and the placeholder "new" switches the screen to
        // its restore layout. Each mode then gives haptic feedback unless the fragment's one-shot
        // flag suppresses it.
        int currentMode = mode;
        Object obj = target;
        switch (currentMode) {
            case 0:
                try {
                    List<PageChangeListener> listeners = (List<PageChangeListener>) obj;
                    for (PageChangeListener listener : listeners) {
                        listener.onPageSelected(position);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            case 1:
                try {
                    // "new" stands for the placeholder page. It is also the fallback when the
                    // lookup below fails, so a failed lookup refreshes nothing.
                    String str = "new";
                    try {
                        VirtualCardHomeAdapter virtualCardHomeAdapter = ((HomeFragment) obj).virtualCardAdapter;
                        if (virtualCardHomeAdapter != null) {
                            try {
                                ArrayList<String> arrayList2 = virtualCardHomeAdapter.itemList;
                                if (arrayList2 != null) {
                                    // An index outside itemList throws here. The inner catch
                                    // swallows it and leaves str as "new".
                                    str = (String) arrayList2.get(position);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("itemList");
                                    throw null;
                                }
                            } catch (Exception ignored) {
                            }
                            // Only real card ids are refreshed. The "new" placeholder and ids that
                            // start with "activate_" (case-sensitive) are skipped.
                            if (!Intrinsics.areEqual(str, "new")) {
                                String activatePrefix = "activate_";
                                if (!StringsKt.startsWith(str, activatePrefix, false)) {
                                    ((HomeFragment) obj).getVirtualCardViewModel().refreshCard(str);
                                }
                            }
                        } else {
                            // This UninitializedPropertyAccessException is a RuntimeException, so
                            // the surrounding catch swallows it. With no adapter, the card refresh
                            // is skipped and the haptic step below still runs.
                            Intrinsics.throwUninitializedPropertyAccessException("virtualCardAdapter");
                            throw null;
                        }
                    } catch (Exception ignored) {
                    }
                    // needsRefresh suppresses feedback for exactly one selection, because it is
                    // reset to false after this block whatever happened inside. For example, if
                    // needsRefresh is true when page 2 is selected, the card is refreshed
                    // silently, and the next swipe gives haptic feedback. A missing
                    // virtualCardScroller is swallowed like the other failures, and the flag is
                    // still cleared.
                    if (!((HomeFragment) obj).needsRefresh) {
                        View view = ((HomeFragment) obj).virtualCardScroller;
                        if (view != null) {
                            view.performHapticFeedback(1, 2);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("virtualCardScroller");
                            throw null;
                        }
                    }
                } catch (Exception ignored) {
                }
                ((HomeFragment) obj).needsRefresh = false;
                return;
            case 2:
                StringBuilder logBuilder = new StringBuilder("PAGE SELECT ").append(position).append(" | ");
                VirtualCardFragment virtualCardFragment = (VirtualCardFragment) obj;
                logBuilder.append(virtualCardFragment.hasMultipleCards);
                Intrinsics.checkNotNullParameter(logBuilder.toString(), "msg");
                // Every step up to the profile reload sits in this one try. Any missing view makes
                // the rest of the UI update and the reloadProfiles call get skipped silently,
                // while the haptic block after it still runs.
                try {
                    VirtualCardAdapter virtualCardAdapter = ((VirtualCardFragment) obj).virtualCardAdapter;
                    if (virtualCardAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("virtualCardAdapter");
                        throw null;
                    }
                    // The item is either the placeholder "new" or a card id, which may carry the
                    // "activate_" prefix.
                    String item = virtualCardAdapter.getItem(position);
                    if (Intrinsics.areEqual(item, "new")) {
                        ((VirtualCardFragment) obj).hideWarning(false);
                        // Placeholder page: the card-specific views become INVISIBLE, so they keep
                        // their layout space, and the restore description becomes GONE. The views
                        // are checked in this fixed order, and the first one that is null stops
                        // the rest.
                        View view2 = ((VirtualCardFragment) obj).buttonBalance;
                        if (view2 != null) {
                            view2.setVisibility(4);
                            View view3 = ((VirtualCardFragment) obj).logoView;
                            if (view3 != null) {
                                view3.setVisibility(4);
                                View view4 = ((VirtualCardFragment) obj).staticStateLogo;
                                if (view4 != null) {
                                    view4.setVisibility(4);
                                    View view5 = ((VirtualCardFragment) obj).cardStateWarningDescription;
                                    if (view5 != null) {
                                        view5.setVisibility(4);
                                        View view6 = ((VirtualCardFragment) obj).cardStateDescription;
                                        if (view6 != null) {
                                            view6.setVisibility(4);
                                            View view7 = ((VirtualCardFragment) obj).restoreDescriptionText;
                                            if (view7 != null) {
                                                view7.setVisibility(8);
                                                // pendingWarningFlag selects the restore prompt: the
                                                // warning container is hidden and slideState is set
                                                // to HIDE before both buttons are restyled with the
                                                // restore text, and then showWarning is called.
                                                if (((VirtualCardFragment) obj).pendingWarningFlag) {
                                                    View view8 = ((VirtualCardFragment) obj).warningMessageContainer;
                                                    // Unlike the other views, a null
                                                    // warningMessageContainer is skipped without
                                                    // throwing, so the restore prompt still gets set up.
                                                    if (view8 != null) {
                                                        view8.setVisibility(8);
                                                    }
                                                    ((VirtualCardFragment) obj).slideState = PanelState.HIDE;
                                                    View view9 = ((VirtualCardFragment) obj).buttonBalance;
                                                    if (view9 != null) {
                                                        view9.setBackgroundResource(R.drawable.bg_button);
                                                        TextView textView = ((VirtualCardFragment) obj).buttonBalance;
                                                        if (textView != null) {
                                                            textView.setText(((VirtualCardFragment) obj).getString(R.string.virtualCardRestoreButton));
                                                            View view10 = ((VirtualCardFragment) obj).buttonWarning;
                                                            if (view10 != null) {
                                                                view10.setBackgroundResource(R.drawable.bg_button);
                                                                TextView textView2 = ((VirtualCardFragment) obj).buttonWarning;
                                                                if (textView2 != null) {
                                                                    textView2.setText(((VirtualCardFragment) obj).getString(R.string.virtualCardRestoreButton));
                                                                    View view11 = ((VirtualCardFragment) obj).buttonWarning;
                                                                    if (view11 != null) {
                                                                        // The warning button is VISIBLE only while
                                                                        // App.isNetworkAllowed is true. Otherwise it is
                                                                        // GONE.
                                                                        view11.setVisibility(App.isNetworkAllowed ? 0 : 8);
                                                                        TextView textView3 = ((VirtualCardFragment) obj).warningMessageText;
                                                                        if (textView3 != null) {
                                                                            textView3.setText(((VirtualCardFragment) obj).getString(R.string.virtualCardRestoreButtonDescription));
                                                                            ((VirtualCardFragment) obj).showWarning();
                                                                        } else {
                                                                            Intrinsics.throwUninitializedPropertyAccessException("warningMessageText");
                                                                            throw null;
                                                                        }
                                                                    } else {
                                                                        Intrinsics.throwUninitializedPropertyAccessException("buttonWarning");
                                                                        throw null;
                                                                    }
                                                                } else {
                                                                    Intrinsics.throwUninitializedPropertyAccessException("buttonWarning");
                                                                    throw null;
                                                                }
                                                            } else {
                                                                Intrinsics.throwUninitializedPropertyAccessException("buttonWarning");
                                                                throw null;
                                                            }
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("buttonBalance");
                                                            throw null;
                                                        }
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("buttonBalance");
                                                        throw null;
                                                    }
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("buttonRestoreDescription");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("cardStateDescription");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("cardStateWarningDescription");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("staticStateLogo");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("logoView");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("buttonBalance");
                            throw null;
                        }
                    } else {
                        // Real card: the refresh rule matches HomeFragment's. updateCheckButton
                        // gets true exactly when the id has the "activate_" prefix, so
                        // "activate_7" passes true and "7" passes false.
                        String activatePrefix = "activate_";
                        if (!StringsKt.startsWith(item, activatePrefix, false)) {
                            ((VirtualCardFragment) obj).getVirtualCardViewModel().refreshCard(item);
                        }
                        View view12 = ((VirtualCardFragment) obj).restoreDescriptionText;
                        if (view12 != null) {
                            view12.setVisibility(8);
                            ((VirtualCardFragment) obj).updateCheckButton(StringsKt.startsWith(item, activatePrefix, false));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("buttonRestoreDescription");
                            throw null;
                        }
                    }
                    // reloadProfiles gets 0 when SettingsStore reports available and the shared
                    // MifareLog logger is active. Otherwise it gets the fragment's stateOff value.
                    // This runs for both the placeholder and real-card paths, but only if nothing
                    // above it threw.
                    MifareLog settingsStore = MifareLog.logger;
                    if (SettingsStore.isAvailable() && settingsStore.isActive()) {
                        ((VirtualCardFragment) obj).getVirtualCardViewModel().reloadProfiles(0);
                    } else {
                        ((VirtualCardFragment) obj).getVirtualCardViewModel().reloadProfiles(((VirtualCardFragment) obj).stateOff);
                    }
                } catch (Exception ignored) {
                }
                try {
                    // Same one-shot pattern as HomeFragment: hasMultipleCards, when true,
                    // suppresses feedback for this selection and is then cleared at the end.
                    if (!((VirtualCardFragment) obj).hasMultipleCards) {
                        View view13 = ((VirtualCardFragment) obj).cardScroller;
                        if (view13 != null) {
                            view13.performHapticFeedback(1, 2);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("cardScroller");
                            throw null;
                        }
                    }
                } catch (Exception ignored) {
                }
                // Cleared outside the try, so the flag resets even when the lookup or the view
                // updates failed.
                virtualCardFragment.hasMultipleCards = false;
                return;
            case 3:
                try {
                    // Bottom sheet for choosing a card profile. Selecting a page makes that
                    // profile current and rebuilds the price-and-lifetime caption from the view
                    // model.
                    CardProfile cardProfile = null;
                    try {
                        CardIssueAdapter cardIssueAdapter = ((VirtualCardFirstBannerBottomSheetDialogFragment) obj).virtualCardAdapter;
                        if (cardIssueAdapter != null) {
                            try {
                                // An index outside displayedCards throws here and leaves
                                // cardProfile null, so the previously selected profile stays in
                                // effect.
                                cardProfile = (CardProfile) cardIssueAdapter.displayedCards.get(position);
                            } catch (Exception ignored) {
                            }
                            if (cardProfile != null) {
                                ((VirtualCardFirstBannerBottomSheetDialogFragment) obj).selectedProfile = cardProfile;
                            }
                            VirtualCardViewModel virtualCardViewModel = ((VirtualCardFirstBannerBottomSheetDialogFragment) obj).getVirtualCardViewModel();
                            CardProfile cardProfile2 = ((VirtualCardFirstBannerBottomSheetDialogFragment) obj).selectedProfile;
                            // If no profile was ever selected, this throws, the outer catch
                            // swallows it, and the caption keeps its old text.
                            if (cardProfile2 != null) {
                                String concat;
                                // A positive issue price fills virtualCardIssuePriceText1 with the
                                // price that Formatters.formatPrice produces. A price of zero or
                                // less uses virtualCardIssuePriceText2 unchanged.
                                if (virtualCardViewModel.getProfileIssuePrice(cardProfile2.getId()) > 0) {
                                    String string = ((VirtualCardFirstBannerBottomSheetDialogFragment) obj).getString(R.string.virtualCardIssuePriceText1);
                                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                                    DecimalFormat decimalFormat = Formatters.decimalFormat;
                                    Object[] objArr = new Object[1];
                                    FragmentActivity requireActivity = ((VirtualCardFirstBannerBottomSheetDialogFragment) obj).requireActivity();
                                    Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity(...)");
                                    VirtualCardViewModel virtualCardViewModel2 = ((VirtualCardFirstBannerBottomSheetDialogFragment) obj).getVirtualCardViewModel();
                                    CardProfile cardProfile3 = ((VirtualCardFirstBannerBottomSheetDialogFragment) obj).selectedProfile;
                                    if (cardProfile3 != null) {
                                        objArr[0] = Formatters.formatPrice(requireActivity, virtualCardViewModel2.getProfileIssuePrice(cardProfile3.getId()));
                                        concat = String.format(string, Arrays.copyOf(objArr, 1));
                                        Intrinsics.checkNotNullExpressionValue(concat, "format(...)");
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("selectProfile");
                                        throw null;
                                    }
                                } else {
                                    concat = ((VirtualCardFirstBannerBottomSheetDialogFragment) obj).getString(R.string.virtualCardIssuePriceText2);
                                    Intrinsics.checkNotNull(concat);
                                }
                                VirtualCardViewModel virtualCardViewModel4 = ((VirtualCardFirstBannerBottomSheetDialogFragment) obj).getVirtualCardViewModel();
                                CardProfile cardProfile4 = ((VirtualCardFirstBannerBottomSheetDialogFragment) obj).selectedProfile;
                                if (cardProfile4 != null) {
                                    String now;
                                    // A period of exactly 0 uses virtualCardIssueLifetimeText2 as
                                    // is. Any other value, including a negative one, is formatted
                                    // into virtualCardIssueLifetimeText1 through
                                    // Formatters.formatPeriod.
                                    if (virtualCardViewModel4.getProfilePeriod(cardProfile4.getId()) == 0) {
                                        now = ((VirtualCardFirstBannerBottomSheetDialogFragment) obj).getString(R.string.virtualCardIssueLifetimeText2);
                                    } else {
                                        String string2 = ((VirtualCardFirstBannerBottomSheetDialogFragment) obj).getString(R.string.virtualCardIssueLifetimeText1);
                                        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                                        DecimalFormat decimalFormat = Formatters.decimalFormat;
                                        Object[] objArr2 = new Object[1];
                                        FragmentActivity requireActivity2 = ((VirtualCardFirstBannerBottomSheetDialogFragment) obj).requireActivity();
                                        Intrinsics.checkNotNullExpressionValue(requireActivity2, "requireActivity(...)");
                                        VirtualCardViewModel virtualCardViewModel3 = ((VirtualCardFirstBannerBottomSheetDialogFragment) obj).getVirtualCardViewModel();
                                        CardProfile cardProfile5 = ((VirtualCardFirstBannerBottomSheetDialogFragment) obj).selectedProfile;
                                        if (cardProfile5 != null) {
                                            objArr2[0] = Formatters.formatPeriod(requireActivity2, virtualCardViewModel3.getProfilePeriod(cardProfile5.getId()));
                                            now = String.format(string2, Arrays.copyOf(objArr2, 1));
                                            Intrinsics.checkNotNullExpressionValue(now, "format(...)");
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("selectProfile");
                                            throw null;
                                        }
                                    }
                                    Intrinsics.checkNotNull(now);
                                    TextView textView4 = ((VirtualCardFirstBannerBottomSheetDialogFragment) obj).cardIssuePriceText;
                                    if (textView4 != null) {
                                        // The price part and the lifetime part are joined with one
                                        // space. For example, price 50 and period 0 give text1
                                        // with the formatted 50, a space, and then text2 for the
                                        // lifetime.
                                        textView4.setText(concat + " " + now);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("cardIssuePriceText");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("selectProfile");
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
                    } catch (Exception ignored) {
                    }
                } catch (Exception ignored) {
                }
                try {
                    // initialized works like the other modes' one-shot flags: when true it
                    // suppresses feedback for this selection, and it is then reset to false.
                    if (!((VirtualCardFirstBannerBottomSheetDialogFragment) obj).initialized) {
                        View view14 = ((VirtualCardFirstBannerBottomSheetDialogFragment) obj).cardScroller;
                        if (view14 != null) {
                            view14.performHapticFeedback(1, 2);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("cardScroller");
                            throw null;
                        }
                    }
                } catch (Exception ignored) {
                }
                ((VirtualCardFirstBannerBottomSheetDialogFragment) obj).initialized = false;
                return;
            default:
                // Same flow as mode 2 for VirtualCardFragment2. The differences are that the panel
                // moves with slideWarningDown and slideWarningUp, the restore prompt depends on
                // showRestoreState, and the panel state is stored in warningState.
                StringBuilder logBuilder2 = new StringBuilder("PAGE SELECT ").append(position).append(" | ");
                VirtualCardFragment2 virtualCardFragment2 = (VirtualCardFragment2) obj;
                logBuilder2.append(virtualCardFragment2.hasMultipleCards);
                Intrinsics.checkNotNullParameter(logBuilder2.toString(), "msg");
                try {
                    VirtualCardAdapter virtualCardAdapter2 = ((VirtualCardFragment2) obj).virtualCardAdapter;
                    if (virtualCardAdapter2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("virtualCardAdapter");
                        throw null;
                    }
                    // A null adapter throws just above, and the catch below swallows it. The view
                    // updates and the profile reload are then skipped.
                    String item2 = virtualCardAdapter2.getItem(position);
                    if (Intrinsics.areEqual(item2, "new")) {
                        ((VirtualCardFragment2) obj).slideWarningDown(false);
                        View view15 = ((VirtualCardFragment2) obj).buttonBalance;
                        if (view15 != null) {
                            view15.setVisibility(4);
                            View view16 = ((VirtualCardFragment2) obj).logoView;
                            if (view16 != null) {
                                view16.setVisibility(4);
                                View view17 = ((VirtualCardFragment2) obj).staticStateLogo;
                                if (view17 != null) {
                                    view17.setVisibility(4);
                                    View view18 = ((VirtualCardFragment2) obj).cardStateWarningDescription;
                                    if (view18 != null) {
                                        view18.setVisibility(4);
                                        View view19 = ((VirtualCardFragment2) obj).cardStateDescription;
                                        if (view19 != null) {
                                            view19.setVisibility(4);
                                            View view20 = ((VirtualCardFragment2) obj).restoreDescriptionText;
                                            if (view20 != null) {
                                                view20.setVisibility(8);
                                                // When showRestoreState is true, the placeholder
                                                // page shows the restore prompt, as
                                                // pendingWarningFlag does in mode 2.
                                                if (((VirtualCardFragment2) obj).showRestoreState) {
                                                    View view21 = ((VirtualCardFragment2) obj).warningMessageContainer;
                                                    if (view21 != null) {
                                                        view21.setVisibility(8);
                                                    }
                                                    ((VirtualCardFragment2) obj).warningState = PanelState2.HIDE;
                                                    View view22 = ((VirtualCardFragment2) obj).buttonBalance;
                                                    if (view22 != null) {
                                                        view22.setBackgroundResource(R.drawable.bg_button);
                                                        TextView textView5 = ((VirtualCardFragment2) obj).buttonBalance;
                                                        if (textView5 != null) {
                                                            textView5.setText(((VirtualCardFragment2) obj).getString(R.string.virtualCardRestoreButton));
                                                            View view23 = ((VirtualCardFragment2) obj).buttonWarning;
                                                            if (view23 != null) {
                                                                view23.setBackgroundResource(R.drawable.bg_button);
                                                                TextView textView6 = ((VirtualCardFragment2) obj).buttonWarning;
                                                                if (textView6 != null) {
                                                                    textView6.setText(((VirtualCardFragment2) obj).getString(R.string.virtualCardRestoreButton));
                                                                    View view24 = ((VirtualCardFragment2) obj).buttonWarning;
                                                                    if (view24 != null) {
                                                                        view24.setVisibility(App.isNetworkAllowed ? 0 : 8);
                                                                        TextView textView7 = ((VirtualCardFragment2) obj).warningMessageText;
                                                                        if (textView7 != null) {
                                                                            textView7.setText(((VirtualCardFragment2) obj).getString(R.string.virtualCardRestoreButtonDescription));
                                                                            ((VirtualCardFragment2) obj).slideWarningUp();
                                                                        } else {
                                                                            Intrinsics.throwUninitializedPropertyAccessException("warningMessageText");
                                                                            throw null;
                                                                        }
                                                                    } else {
                                                                        Intrinsics.throwUninitializedPropertyAccessException("buttonWarning");
                                                                        throw null;
                                                                    }
                                                                } else {
                                                                    Intrinsics.throwUninitializedPropertyAccessException("buttonWarning");
                                                                    throw null;
                                                                }
                                                            } else {
                                                                Intrinsics.throwUninitializedPropertyAccessException("buttonWarning");
                                                                throw null;
                                                            }
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("buttonBalance");
                                                            throw null;
                                                        }
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("buttonBalance");
                                                        throw null;
                                                    }
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("buttonRestoreDescription");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("cardStateDescription");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("cardStateWarningDescription");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("staticStateLogo");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("logoView");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("buttonBalance");
                            throw null;
                        }
                    } else {
                        String activatePrefix = "activate_";
                        // A non-empty preselectedCardId turns off refreshing on page selection
                        // entirely. For example, with preselectedCardId "abc", selecting card "7"
                        // changes only the views. A null or "" id keeps the mode 2 refresh rule.
                        if (((VirtualCardFragment2) obj).preselectedCardId == null || ((VirtualCardFragment2) obj).preselectedCardId.length() == 0) {
                            if (!StringsKt.startsWith(item2, activatePrefix, false)) {
                                ((VirtualCardFragment2) obj).getVirtualCardViewModel().refreshCard(item2);
                            }
                        }
                        View view25 = ((VirtualCardFragment2) obj).restoreDescriptionText;
                        if (view25 != null) {
                            view25.setVisibility(8);
                            ((VirtualCardFragment2) obj).updateCheckButton(StringsKt.startsWith(item2, activatePrefix, false));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("buttonRestoreDescription");
                            throw null;
                        }
                    }
                    // Same profile-reload choice as mode 2: 0 when the store is available and the
                    // logger is active, and the fragment's stateOff otherwise.
                    MifareLog settingsStore2 = MifareLog.logger;
                    if (SettingsStore.isAvailable() && settingsStore2.isActive()) {
                        ((VirtualCardFragment2) obj).getVirtualCardViewModel().reloadProfiles(0);
                    } else {
                        ((VirtualCardFragment2) obj).getVirtualCardViewModel().reloadProfiles(((VirtualCardFragment2) obj).stateOff);
                    }
                } catch (Exception ignored) {
                }
                try {
                    // Haptic feedback is skipped once while hasMultipleCards is true.
                    if (!((VirtualCardFragment2) obj).hasMultipleCards) {
                        View view26 = ((VirtualCardFragment2) obj).cardScroller;
                        if (view26 != null) {
                            view26.performHapticFeedback(1, 2);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("cardScroller");
                            throw null;
                        }
                    }
                } catch (Exception ignored) {
                }
                // Reset unconditionally, so the next selection gives feedback unless the flag is
                // set again.
                virtualCardFragment2.hasMultipleCards = false;
                return;
        }
    }
}
