/*
 * Runs the dependency-injection setup for several bottom-sheet fragments through one base class,
 * with the int variant2 choosing the branch in every overridden method. On attach (either
 * overload), the base class attaches first. Then one FragmentContextWrapper is built lazily around
 * the base context and stored in componentManager2, and then inject runs once. getContext hands
 * out that shared wrapper instead of the raw host context, while onGetLayoutInflater clones the
 * base inflater into a fresh wrapper on each call. The variant must match the concrete subclass,
 * because inject casts this to the fragment type named for that variant.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.flags.FragmentGetContextFix;

import app.di.ComponentManager;
import app.di.FragmentContextWrapper;

/**
 * Every switch below has explicit cases 0 through 12 and sends any other value, such as 13 or -1,
 * to its default branch. In getContext, both onAttach overloads and onGetLayoutInflater, each
 * branch runs the same steps apart from which createComponentManagerN it calls. Only inject picks
 * different types per variant.
 */
public abstract class ComponentFragment2 extends BaseBottomSheetFragment {

    /**
     * Stays null until a createComponentManagerN call runs. Once set, it is reused for the rest of
     * the fragment's life, because every creator checks for null first and nothing in this class
     * clears it.
     */
    public FragmentContextWrapper componentManager2;

    /**
     * Computed only when the wrapper is first stored, from
     * FragmentGetContextFix.isFragmentGetContextFixDisabled. While it is false, getContext returns
     * null whenever the base context is null. Once it is true, getContext keeps returning the
     * existing wrapper even when the base context is null.
     */
    public boolean contextReady;

    /**
     * Lets inject do its component lookup at most once per instance, even though both onAttach
     * overloads call inject on every attach.
     */
    public boolean injected2 = false;

    /**
     * Fixed at construction and read by every switch. It must agree with the subclass. For
     * example, LanguageBottomSheetFragment passes 3, which makes inject expect a ScreenHook
     * component and cast this to LanguageBottomSheetFragment.
     */
    public final int variant2;

    /**
     * Uses the base class's no-argument constructor and records only the variant.
     */
    public ComponentFragment2(int variant) {
        super();
        this.variant2 = variant;
    }

    /**
     * Passes the layout id with false to the base class. The three-argument overload further down
     * is the one that passes true.
     */
    public ComponentFragment2(int layoutId, int variant) {
        super(layoutId, false);
        this.variant2 = variant;
    }

    /**
     * Has the same body as every other createComponentManagerN: it builds the wrapper from the
     * base class's context and this fragment only when none exists, so repeated calls do nothing.
     * It reads super.getContext rather than this class's getContext. The override would call a
     * creator again while componentManager2 is still null, which would recurse without end.
     */
    public final void createComponentManager2() {
        if (componentManager2 == null) {
            componentManager2 = new FragmentContextWrapper(super.getContext(), this);
            // Sits under the same null check as the wrapper assignment, so contextReady is
            // computed exactly once, from the base context present at first creation.
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Returns the cached wrapper rather than the host context, creating it on first demand. Trace:
     * before any attach, the base context is null and contextReady is false, so callers get null.
     * After attach, the first call builds the wrapper, and every later call returns that same
     * object.
     */
    @Override
    public final Context getContext() {
        switch (variant2) {
            case 0:
                // Both conditions are needed to return null. A fragment whose wrapper was built
                // with contextReady true skips this return even with a null base context and gets
                // the old wrapper back.
                if (super.getContext() == null && !contextReady) {
                    return null;
                }
                createComponentManager0();
                return componentManager2;
            case 1:
                if (super.getContext() == null && !contextReady) {
                    return null;
                }
                createComponentManager1();
                return componentManager2;
            case 2:
                if (super.getContext() == null && !contextReady) {
                    return null;
                }
                createComponentManager2();
                return componentManager2;
            case 3:
                if (super.getContext() == null && !contextReady) {
                    return null;
                }
                createComponentManager3();
                return componentManager2;
            case 4:
                if (super.getContext() == null && !contextReady) {
                    return null;
                }
                createComponentManager4();
                return componentManager2;
            case 5:
                if (super.getContext() == null && !contextReady) {
                    return null;
                }
                createComponentManager5();
                return componentManager2;
            case 6:
                if (super.getContext() == null && !contextReady) {
                    return null;
                }
                createComponentManager6();
                return componentManager2;
            case 7:
                if (super.getContext() == null && !contextReady) {
                    return null;
                }
                createComponentManager7();
                return componentManager2;
            case 8:
                if (super.getContext() == null && !contextReady) {
                    return null;
                }
                createComponentManager8();
                return componentManager2;
            case 9:
                if (super.getContext() == null && !contextReady) {
                    return null;
                }
                createComponentManager9();
                return componentManager2;
            case 10:
                if (super.getContext() == null && !contextReady) {
                    return null;
                }
                createComponentManager10();
                return componentManager2;
            case 11:
                if (super.getContext() == null && !contextReady) {
                    return null;
                }
                createComponentManager11();
                return componentManager2;
            case 12:
                if (super.getContext() == null && !contextReady) {
                    return null;
                }
                createComponentManager12();
                return componentManager2;
            // Any variant outside 0 to 12 lands here and calls createComponentManager13, whose
            // body matches the other creators.
            default:
                if (super.getContext() == null && !contextReady) {
                    return null;
                }
                createComponentManager13();
                return componentManager2;
        }
    }

    /**
     * Called by both onAttach overloads after the wrapper exists. Each branch sets injected2, then
     * casts generatedComponent() to that variant's component type and this to that variant's
     * fragment type. A variant that does not match the real subclass or component throws
     * ClassCastException here.
     */
    @Override
    public final void inject() {
        switch (variant2) {
            case 0:
                // On any later attach injected2 is already true, so the branch breaks out without
                // looking up the component again.
                if (!injected2) {
                    // Set before the casts, so even if a cast throws, later calls skip the lookup.
                    injected2 = true;
                    CompleteOperationComponent completeOperationComponent = (CompleteOperationComponent) generatedComponent();
                    CompleteOperationBottomSheetDialogFragment completeOperationBottomSheetDialogFragment = (CompleteOperationBottomSheetDialogFragment) this;
                    // Calling getClass on the component throws NullPointerException if
                    // generatedComponent returned null; otherwise the branch returns with no
                    // further effect.
                    completeOperationComponent.getClass();
                    return;
                }
                break;
            case 1:
                if (!injected2) {
                    injected2 = true;
                    SessionChecker sessionChecker = (SessionChecker) generatedComponent();
                    DrawerBottomSheet drawerBottomSheet = (DrawerBottomSheet) this;
                    sessionChecker.getClass();
                    return;
                }
                break;
            case 2:
                if (!injected2) {
                    injected2 = true;
                    FavoriteCardComponent favoriteCardComponent = (FavoriteCardComponent) generatedComponent();
                    AddCardDialogFragment favoriteCardDialogFragment = (AddCardDialogFragment) this;
                    favoriteCardComponent.getClass();
                    return;
                }
                break;
            case 3:
                if (!injected2) {
                    injected2 = true;
                    // Variant 3, which LanguageBottomSheetFragment passes, expects a ScreenHook
                    // component and casts this to LanguageBottomSheetFragment.
                    ScreenHook screenHook = (ScreenHook) generatedComponent();
                    LanguageBottomSheetFragment languageBottomSheetFragment = (LanguageBottomSheetFragment) this;
                    screenHook.getClass();
                    return;
                }
                break;
            case 4:
                if (!injected2) {
                    injected2 = true;
                    ListenerHolder listenerHolder = (ListenerHolder) generatedComponent();
                    LanguageBottomSheet languageBottomSheet = (LanguageBottomSheet) this;
                    listenerHolder.getClass();
                    return;
                }
                break;
            case 5:
                if (!injected2) {
                    injected2 = true;
                    ReceiptListener receiptListener = (ReceiptListener) generatedComponent();
                    PaymethodsBottomSheetDialogFragment paymethodsBottomSheetDialogFragment = (PaymethodsBottomSheetDialogFragment) this;
                    receiptListener.getClass();
                    return;
                }
                break;
            case 6:
                if (!injected2) {
                    injected2 = true;
                    PlainMarkerHandler plainMarkerHandler = (PlainMarkerHandler) generatedComponent();
                    ServerConnectAvailableBottomSheet serverConnectAvailableBottomSheet = (ServerConnectAvailableBottomSheet) this;
                    plainMarkerHandler.getClass();
                    return;
                }
                break;
            case 7:
                if (!injected2) {
                    injected2 = true;
                    MarkerOne markerOne = (MarkerOne) generatedComponent();
                    ServicePointBottomSheet servicePointBottomSheet = (ServicePointBottomSheet) this;
                    markerOne.getClass();
                    return;
                }
                break;
            case 8:
                if (!injected2) {
                    injected2 = true;
                    TransportListener transportListener = (TransportListener) generatedComponent();
                    TicketPayBottomSheetBase ticketPayBottomSheetBase = (TicketPayBottomSheetBase) this;
                    transportListener.getClass();
                    return;
                }
                break;
            case 9:
                if (!injected2) {
                    injected2 = true;
                    VirtualCardBottomSheetComponent virtualCardBottomSheetComponent = (VirtualCardBottomSheetComponent) generatedComponent();
                    VirtualCardBottomSheetFragment virtualCardBottomSheetFragment = (VirtualCardBottomSheetFragment) this;
                    virtualCardBottomSheetComponent.getClass();
                    return;
                }
                break;
            case 10:
                if (!injected2) {
                    injected2 = true;
                    VirtualCardContinueComponent virtualCardContinueComponent = (VirtualCardContinueComponent) generatedComponent();
                    VirtualCardContinueSheet virtualCardContinueSheet = (VirtualCardContinueSheet) this;
                    virtualCardContinueComponent.getClass();
                    return;
                }
                break;
            case 11:
                if (!injected2) {
                    injected2 = true;
                    ItemFilter itemFilter = (ItemFilter) generatedComponent();
                    VirtualCardFirstBannerBottomSheetDialogFragment virtualCardFirstBannerBottomSheetDialogFragment = (VirtualCardFirstBannerBottomSheetDialogFragment) this;
                    itemFilter.getClass();
                    return;
                }
                break;
            case 12:
                if (!injected2) {
                    injected2 = true;
                    VirtualCardRestoreDialogComponent virtualCardRestoreDialogComponent = (VirtualCardRestoreDialogComponent) generatedComponent();
                    VirtualCardRestoreDialogFragment virtualCardRestoreDialogFragment = (VirtualCardRestoreDialogFragment) this;
                    virtualCardRestoreDialogComponent.getClass();
                    return;
                }
                break;
            // Handles variant 13 and any other value outside 0 to 12. It expects a
            // CardSelectionMarker component and casts this to VirtualCardRestoreMessageFragment.
            default:
                if (!injected2) {
                    injected2 = true;
                    CardSelectionMarker cardSelectionMarker = (CardSelectionMarker) generatedComponent();
                    VirtualCardRestoreMessageFragment virtualCardRestoreMessageFragment = (VirtualCardRestoreMessageFragment) this;
                    cardSelectionMarker.getClass();
                    return;
                }
                break;
        }
    }

    /**
     * Activity overload of attach. Before reusing the wrapper from an earlier attach, it verifies
     * that the wrapper belongs to the activity now attaching. Then it creates the wrapper if
     * needed and injects, in the same order as the Context overload.
     */
    @Override
    public final void onAttach(Activity activity) {
        boolean sameActivity;
        switch (variant2) {
            case 0:
                // The base attach runs first so that super.getContext is already set when the
                // creator below builds the wrapper from it.
                super.onAttach(activity);
                FragmentContextWrapper fragmentContextWrapper = this.componentManager2;
                // True on first attach, when no wrapper exists yet. Otherwise the activity
                // obtained from the wrapper through ComponentManager.findActivity must be the same instance as the one
                // attaching.
                sameActivity = fragmentContextWrapper == null || ComponentManager.findActivity(fragmentContextWrapper) == activity;
                // Throws IllegalStateException with this message when the fragment is attached to
                // a different activity than its existing wrapper came from. Nothing in this class
                // rebuilds componentManager2, so going on would hand out a context tied to the
                // earlier activity.
                dagger.hilt.internal.Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                createComponentManager0();
                // inject runs only after the wrapper exists. On a reattach to the same activity,
                // injected2 makes it return at once.
                inject();
                return;
            case 1:
                super.onAttach(activity);
                FragmentContextWrapper fragmentContextWrapper2 = this.componentManager2;
                sameActivity = fragmentContextWrapper2 == null || ComponentManager.findActivity(fragmentContextWrapper2) == activity;
                dagger.hilt.internal.Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                createComponentManager1();
                inject();
                return;
            case 2:
                super.onAttach(activity);
                FragmentContextWrapper fragmentContextWrapper3 = this.componentManager2;
                sameActivity = fragmentContextWrapper3 == null || ComponentManager.findActivity(fragmentContextWrapper3) == activity;
                dagger.hilt.internal.Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                createComponentManager2();
                inject();
                return;
            case 3:
                super.onAttach(activity);
                FragmentContextWrapper fragmentContextWrapper4 = this.componentManager2;
                sameActivity = fragmentContextWrapper4 == null || ComponentManager.findActivity(fragmentContextWrapper4) == activity;
                dagger.hilt.internal.Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                createComponentManager3();
                inject();
                return;
            case 4:
                super.onAttach(activity);
                FragmentContextWrapper fragmentContextWrapper5 = this.componentManager2;
                sameActivity = fragmentContextWrapper5 == null || ComponentManager.findActivity(fragmentContextWrapper5) == activity;
                dagger.hilt.internal.Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                createComponentManager4();
                inject();
                return;
            case 5:
                super.onAttach(activity);
                FragmentContextWrapper fragmentContextWrapper6 = this.componentManager2;
                sameActivity = fragmentContextWrapper6 == null || ComponentManager.findActivity(fragmentContextWrapper6) == activity;
                dagger.hilt.internal.Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                createComponentManager5();
                inject();
                return;
            case 6:
                super.onAttach(activity);
                FragmentContextWrapper fragmentContextWrapper7 = this.componentManager2;
                sameActivity = fragmentContextWrapper7 == null || ComponentManager.findActivity(fragmentContextWrapper7) == activity;
                dagger.hilt.internal.Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                createComponentManager6();
                inject();
                return;
            case 7:
                super.onAttach(activity);
                FragmentContextWrapper fragmentContextWrapper8 = this.componentManager2;
                sameActivity = fragmentContextWrapper8 == null || ComponentManager.findActivity(fragmentContextWrapper8) == activity;
                dagger.hilt.internal.Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                createComponentManager7();
                inject();
                return;
            case 8:
                super.onAttach(activity);
                FragmentContextWrapper fragmentContextWrapper9 = this.componentManager2;
                sameActivity = fragmentContextWrapper9 == null || ComponentManager.findActivity(fragmentContextWrapper9) == activity;
                dagger.hilt.internal.Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                createComponentManager8();
                inject();
                return;
            case 9:
                super.onAttach(activity);
                FragmentContextWrapper fragmentContextWrapper10 = this.componentManager2;
                sameActivity = fragmentContextWrapper10 == null || ComponentManager.findActivity(fragmentContextWrapper10) == activity;
                dagger.hilt.internal.Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                createComponentManager9();
                inject();
                return;
            case 10:
                super.onAttach(activity);
                FragmentContextWrapper fragmentContextWrapper11 = this.componentManager2;
                sameActivity = fragmentContextWrapper11 == null || ComponentManager.findActivity(fragmentContextWrapper11) == activity;
                dagger.hilt.internal.Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                createComponentManager10();
                inject();
                return;
            case 11:
                super.onAttach(activity);
                FragmentContextWrapper fragmentContextWrapper12 = this.componentManager2;
                sameActivity = fragmentContextWrapper12 == null || ComponentManager.findActivity(fragmentContextWrapper12) == activity;
                dagger.hilt.internal.Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                createComponentManager11();
                inject();
                return;
            case 12:
                super.onAttach(activity);
                FragmentContextWrapper fragmentContextWrapper13 = this.componentManager2;
                sameActivity = fragmentContextWrapper13 == null || ComponentManager.findActivity(fragmentContextWrapper13) == activity;
                dagger.hilt.internal.Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                createComponentManager12();
                inject();
                return;
            // Variant values outside 0 to 12 take the same three steps using
            // createComponentManager13.
            default:
                super.onAttach(activity);
                FragmentContextWrapper fragmentContextWrapper14 = this.componentManager2;
                sameActivity = fragmentContextWrapper14 == null || ComponentManager.findActivity(fragmentContextWrapper14) == activity;
                dagger.hilt.internal.Preconditions.checkState(sameActivity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                createComponentManager13();
                inject();
                return;
        }
    }

    /**
     * Each call wraps the base inflater's result in a new FragmentContextWrapper built from that inflater and this
     * fragment. This wrapper is separate from componentManager2 and is never cached.
     */
    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        // The variant does not change the result here; every branch performs the same clone.
        switch (variant2) {
            case 0:
                LayoutInflater onGetLayoutInflater0 = super.onGetLayoutInflater(bundle);
                // cloneInContext returns a new inflater bound to the wrapper, so views inflated
                // through it get the wrapper as their context. The base inflater itself is left as
                // it was.
                return onGetLayoutInflater0.cloneInContext(new FragmentContextWrapper(onGetLayoutInflater0, this));
            case 1:
                LayoutInflater onGetLayoutInflater1 = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater1.cloneInContext(new FragmentContextWrapper(onGetLayoutInflater1, this));
            case 2:
                LayoutInflater onGetLayoutInflater2 = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater2.cloneInContext(new FragmentContextWrapper(onGetLayoutInflater2, this));
            case 3:
                LayoutInflater onGetLayoutInflater3 = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater3.cloneInContext(new FragmentContextWrapper(onGetLayoutInflater3, this));
            case 4:
                LayoutInflater onGetLayoutInflater4 = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater4.cloneInContext(new FragmentContextWrapper(onGetLayoutInflater4, this));
            case 5:
                LayoutInflater onGetLayoutInflater5 = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater5.cloneInContext(new FragmentContextWrapper(onGetLayoutInflater5, this));
            case 6:
                LayoutInflater onGetLayoutInflater6 = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater6.cloneInContext(new FragmentContextWrapper(onGetLayoutInflater6, this));
            case 7:
                LayoutInflater onGetLayoutInflater7 = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater7.cloneInContext(new FragmentContextWrapper(onGetLayoutInflater7, this));
            case 8:
                LayoutInflater onGetLayoutInflater8 = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater8.cloneInContext(new FragmentContextWrapper(onGetLayoutInflater8, this));
            case 9:
                LayoutInflater onGetLayoutInflater9 = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater9.cloneInContext(new FragmentContextWrapper(onGetLayoutInflater9, this));
            case 10:
                LayoutInflater onGetLayoutInflater10 = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater10.cloneInContext(new FragmentContextWrapper(onGetLayoutInflater10, this));
            case 11:
                LayoutInflater onGetLayoutInflater11 = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater11.cloneInContext(new FragmentContextWrapper(onGetLayoutInflater11, this));
            case 12:
                LayoutInflater onGetLayoutInflater12 = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater12.cloneInContext(new FragmentContextWrapper(onGetLayoutInflater12, this));
            default:
                LayoutInflater onGetLayoutInflater13 = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater13.cloneInContext(new FragmentContextWrapper(onGetLayoutInflater13, this));
        }
    }

    /**
     * Reached from the variant 3 branches. Every creator fills the same single componentManager2,
     * so whichever creator runs first decides the wrapper and the contextReady value.
     */
    public final void createComponentManager3() {
        if (componentManager2 == null) {
            componentManager2 = new FragmentContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final void createComponentManager4() {
        if (componentManager2 == null) {
            componentManager2 = new FragmentContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Context overload of attach. It follows the same order as the Activity overload (base attach,
     * then wrapper, then inject) but does not check that a reattach uses the same activity.
     */
    @Override
    public final void onAttach(Context context) {
        switch (variant2) {
            case 0:
                // Must come before the creator call, which reads the base context this call sets.
                super.onAttach(context);
                createComponentManager0();
                // Runs on every attach; injected2 limits the component lookup to the first one.
                inject();
                return;
            case 1:
                super.onAttach(context);
                createComponentManager1();
                inject();
                return;
            case 2:
                super.onAttach(context);
                createComponentManager2();
                inject();
                return;
            case 3:
                super.onAttach(context);
                createComponentManager3();
                inject();
                return;
            case 4:
                super.onAttach(context);
                createComponentManager4();
                inject();
                return;
            case 5:
                super.onAttach(context);
                createComponentManager5();
                inject();
                return;
            case 6:
                super.onAttach(context);
                createComponentManager6();
                inject();
                return;
            case 7:
                super.onAttach(context);
                createComponentManager7();
                inject();
                return;
            case 8:
                super.onAttach(context);
                createComponentManager8();
                inject();
                return;
            case 9:
                super.onAttach(context);
                createComponentManager9();
                inject();
                return;
            case 10:
                super.onAttach(context);
                createComponentManager10();
                inject();
                return;
            case 11:
                super.onAttach(context);
                createComponentManager11();
                inject();
                return;
            case 12:
                super.onAttach(context);
                createComponentManager12();
                inject();
                return;
            default:
                super.onAttach(context);
                createComponentManager13();
                inject();
                return;
        }
    }

    public final void createComponentManager5() {
        if (componentManager2 == null) {
            componentManager2 = new FragmentContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final void createComponentManager6() {
        if (componentManager2 == null) {
            componentManager2 = new FragmentContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final void createComponentManager7() {
        if (componentManager2 == null) {
            componentManager2 = new FragmentContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final void createComponentManager8() {
        if (componentManager2 == null) {
            componentManager2 = new FragmentContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final void createComponentManager9() {
        if (componentManager2 == null) {
            componentManager2 = new FragmentContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final void createComponentManager10() {
        if (componentManager2 == null) {
            componentManager2 = new FragmentContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final void createComponentManager11() {
        if (componentManager2 == null) {
            componentManager2 = new FragmentContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final void createComponentManager12() {
        if (componentManager2 == null) {
            componentManager2 = new FragmentContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Creator for the default variant. Like the rest, it leaves an existing wrapper in place, so
     * calling it after another creator has run changes nothing.
     */
    public final void createComponentManager13() {
        if (componentManager2 == null) {
            componentManager2 = new FragmentContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // The third argument only selects this overload, which passes true to the base class.
    public ComponentFragment2(int layoutId, int variant, int marker) {
        super(layoutId, true);
        this.variant2 = variant;
    }

    /**
     * Creator for variant 0, with the same null-guarded body as the others.
     */
    public final void createComponentManager0() {
        if (componentManager2 == null) {
            // When reached through onAttach, super.getContext is non-null here because the base
            // attach already ran. When reached through getContext, a null base context only gets
            // past that method's guard if contextReady is true. That means a wrapper already
            // exists, so this line is skipped.
            componentManager2 = new FragmentContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final void createComponentManager1() {
        if (componentManager2 == null) {
            componentManager2 = new FragmentContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
}
