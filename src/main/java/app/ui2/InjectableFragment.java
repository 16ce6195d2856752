/*
 * Gives a group of fragments one Hilt-style injection base, where the integer passed to the
 * constructor fixes which component type and concrete fragment class apply. On attach, the
 * fragment wraps its host context in a FragmentContextWrapper once and keeps it for getContext. It
 * then runs injectOnce, which fetches the component that selectComponent and createComponent build
 * lazily under double-checked locking. Layout inflaters and the default ViewModel factory also go
 * through Hilt helpers, so views and view models see the injection context. The wrapper, the
 * component and the injected flag are per-instance state that these lifecycle methods share, and
 * getContext returns null until attach has built the wrapper.
 */
package app.ui2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import app.ui.ClickTarget;
import app.ui.ClickListener;
import app.ui.SelectionCallback;
import app.ui.SignupConfirmFragment;
import app.ui.SignupEmailFragment;
import app.ui.SignupProfileFragment;
import screens.CardBalanceComponent;
import app.ui.CardBalanceFragment;

// Shared injection base; componentKind selects which concrete fragment it serves.
public abstract class InjectableFragment extends androidx.fragment.app.Fragment implements component.GeneratedComponentHolder {
    /**
     * Written once inside the lock by the lazy accessors and read outside it on their fast path;
     * because it is volatile, a thread that sees it non-null also sees the fully built manager.
     */
    public volatile app.di.ComponentManager componentInstance;
    /**
     * Fixed for the life of the instance. Values 0 to 6 pick a dedicated branch in most switches,
     * and any other value falls to the default branch, which injectOnce pairs with
     * SignupProfileFragment.
     */
    public final int componentKind;
    /**
     * Holds the FragmentContextWrapper built from the host context, not the component. It is null
     * until the first initContext call and is only assigned while null, so getContext keeps
     * returning the same wrapper.
     */
    public app.di.FragmentContextWrapper componentManager;
    /**
     * Set from Hilt's FragmentGetContextFix flag when the wrapper is built. When true, getContext
     * keeps returning the wrapper after super.getContext() has gone null; when false, it returns
     * null at that point.
     */
    public boolean injectedContext;
    /**
     * Monitor for lazy component creation; it is created per instance, so two fragments never
     * contend for the same lock.
     */
    public final Object lock;
    /**
     * Guards injectOnce so that repeated onAttach calls inject at most once; it is set before the
     * component is fetched.
     */
    public boolean injectedFlag;

    /**
     * Every branch creates the same fresh lock and clears injectedFlag, so the argument matters
     * only through componentKind; kind 0 is handled by the default branch here, while the later
     * switches give it its own case.
     */
    public InjectableFragment(int i) {
        switch (i) {
            case 1:
                this.lock = new Object();
                this.injectedFlag = false;
                break;
            case 2:
                this.lock = new Object();
                this.injectedFlag = false;
                break;
            case 3:
                this.lock = new Object();
                this.injectedFlag = false;
                break;
            case 4:
                this.lock = new Object();
                this.injectedFlag = false;
                break;
            case 5:
                this.lock = new Object();
                this.injectedFlag = false;
                break;
            case 6:
                this.lock = new Object();
                this.injectedFlag = false;
                break;
            case 7:
                this.lock = new Object();
                this.injectedFlag = false;
                break;
            default:
                this.lock = new Object();
                this.injectedFlag = false;
                break;
        }
        // Stored last; nothing in the constructor reads it, and the later switches dispatch on it.
        this.componentKind = i;
    }

    /**
     * Lazy accessor for kind 0. The unlocked null check returns an existing manager without
     * synchronizing, and the second check under the lock stops two threads that both saw null from
     * creating two managers.
     */
    private final app.di.ComponentManager lazyComponentZero() {
        if (this.componentInstance == null) {
            Object obj = this.lock;
            synchronized (obj) {
                try {
                    if (this.componentInstance == null) {
                        // This is the only assignment in this accessor; if createComponent throws,
                        // the field stays null and the next call tries again.
                        this.componentInstance = createComponent();
                    }
                } catch (Throwable th) {
                    // Rethrows the same throwable unchanged, and the lock is released as the
                    // synchronized block exits.
                    throw th;
                }
            }
        }
        return this.componentInstance;
    }

    /**
     * Accessor for kind 1 with the same pattern. The result is the shared componentInstance field,
     * so once any accessor has filled it, later calls return that same object.
     */
    private final app.di.ComponentManager lazyComponentOne() {
        if (this.componentInstance == null) {
            Object obj = this.lock;
            synchronized (obj) {
                try {
                    if (this.componentInstance == null) {
                        this.componentInstance = createComponent();
                    }
                } catch (Throwable th) {
                    throw th;
                }
            }
        }
        return this.componentInstance;
    }

    /**
     * Accessor for kind 2. A thread that arrives while another holds the lock waits, then finds
     * the field filled at the second check and returns it without creating anything.
     */
    private final app.di.ComponentManager lazyComponentTwo() {
        if (this.componentInstance == null) {
            Object obj = this.lock;
            synchronized (obj) {
                try {
                    if (this.componentInstance == null) {
                        this.componentInstance = createComponent();
                    }
                } catch (Throwable th) {
                    throw th;
                }
            }
        }
        return this.componentInstance;
    }

    /**
     * Accessor for kind 3. The local copy of lock refers to a final field, so every call
     * synchronizes on the same monitor.
     */
    private final app.di.ComponentManager lazyComponentThree() {
        if (this.componentInstance == null) {
            Object obj = this.lock;
            synchronized (obj) {
                try {
                    if (this.componentInstance == null) {
                        this.componentInstance = createComponent();
                    }
                } catch (Throwable th) {
                    throw th;
                }
            }
        }
        return this.componentInstance;
    }

    /**
     * Accessor for kind 4. Whenever the method returns normally, the final read of the volatile
     * field is non-null.
     */
    private final app.di.ComponentManager lazyComponentFour() {
        if (this.componentInstance == null) {
            Object obj = this.lock;
            synchronized (obj) {
                try {
                    if (this.componentInstance == null) {
                        this.componentInstance = createComponent();
                    }
                } catch (Throwable th) {
                    throw th;
                }
            }
        }
        return this.componentInstance;
    }

    /**
     * Accessor for kind 5, reached only through selectComponent; the first generatedComponent or
     * injectOnce call is what triggers creation.
     */
    private final app.di.ComponentManager lazyComponentFive() {
        if (this.componentInstance == null) {
            Object obj = this.lock;
            synchronized (obj) {
                try {
                    if (this.componentInstance == null) {
                        this.componentInstance = createComponent();
                    }
                } catch (Throwable th) {
                    throw th;
                }
            }
        }
        return this.componentInstance;
    }

    /**
     * Accessor for kind 6, with the same check, lock, check order. Without the inner check, a
     * second waiting thread would overwrite the manager the first one stored.
     */
    private final app.di.ComponentManager lazyComponentSix() {
        if (this.componentInstance == null) {
            Object obj = this.lock;
            synchronized (obj) {
                try {
                    if (this.componentInstance == null) {
                        this.componentInstance = createComponent();
                    }
                } catch (Throwable th) {
                    throw th;
                }
            }
        }
        return this.componentInstance;
    }

    /**
     * Implements the GeneratedComponentHolder contract. Every kind asks the lazily built manager
     * for its component, so the first call also creates the manager.
     */
    @Override
    public final Object generatedComponent() {
        switch (this.componentKind) {
            case 0:
                return selectComponent().generatedComponent();
            case 1:
                return selectComponent().generatedComponent();
            case 2:
                return selectComponent().generatedComponent();
            case 3:
                return selectComponent().generatedComponent();
            case 4:
                return selectComponent().generatedComponent();
            case 5:
                return selectComponent().generatedComponent();
            case 6:
                return selectComponent().generatedComponent();
            default:
                return selectComponent().generatedComponent();
        }
    }

    /**
     * Returns the wrapper rather than the raw host context. Example: before attach,
     * super.getContext() is null and injectedContext is false, so the result is null. After
     * onAttach, the wrapper is returned. After detach the host is null, and the wrapper is
     * returned only if injectedContext is true.
     */
    @Override
    public final Context getContext() {
        switch (this.componentKind) {
            case 0:
                // The initContext call builds the wrapper here only if getContext runs before
                // onAttach's own initContext call; otherwise it does nothing.
                if (super.getContext() != null || this.injectedContext) {
                    initContextZero();
                    return this.componentManager;
                }
                return null;
            case 1:
                if (super.getContext() != null || this.injectedContext) {
                    initContextOne();
                    return this.componentManager;
                }
                return null;
            case 2:
                if (super.getContext() != null || this.injectedContext) {
                    initContextTwo();
                    return this.componentManager;
                }
                return null;
            case 3:
                if (super.getContext() != null || this.injectedContext) {
                    initContextThree();
                    return this.componentManager;
                }
                return null;
            case 4:
                if (super.getContext() != null || this.injectedContext) {
                    initContextFour();
                    return this.componentManager;
                }
                return null;
            case 5:
                if (super.getContext() != null || this.injectedContext) {
                    initContextFive();
                    return this.componentManager;
                }
                return null;
            case 6:
                if (super.getContext() != null || this.injectedContext) {
                    initContextSix();
                    return this.componentManager;
                }
                return null;
            default:
                if (super.getContext() != null || this.injectedContext) {
                    initContextSeven();
                    return this.componentManager;
                }
                return null;
        }
    }

    /**
     * Wraps the framework default factory with Hilt's fragment factory. This is identical for
     * every kind, and the super factory is obtained again on each call.
     */
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        switch (this.componentKind) {
            case 0:
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
            case 1:
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
            case 2:
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
            case 3:
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
            case 4:
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
            case 5:
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
            case 6:
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
            default:
                return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
        }
    }

    /**
     * Routes to the lazy accessor for componentKind. For any kind outside 0 to 6, the default
     * branch inlines the same double-checked creation instead of calling an accessor.
     */
    public final app.di.ComponentManager selectComponent() {
        switch (this.componentKind) {
            case 0:
                return lazyComponentZero();
            case 1:
                return lazyComponentOne();
            case 2:
                return lazyComponentTwo();
            case 3:
                return lazyComponentThree();
            case 4:
                return lazyComponentFour();
            case 5:
                return lazyComponentFive();
            case 6:
                return lazyComponentSix();
            default:
                if (this.componentInstance == null) {
                    Object obj = this.lock;
                    synchronized (obj) {
                        try {
                            if (this.componentInstance == null) {
                                // Same single creation point as the accessors; an exception from
                                // createComponent passes through the empty finally and leaves the
                                // field null.
                                this.componentInstance = createComponent();
                            }
                        } finally {
                        }
                    }
                }
                return this.componentInstance;
        }
    }

    /**
     * Overload that takes an Activity. Before building the wrapper, it checks that any existing
     * wrapper was made for this same activity and otherwise throws IllegalStateException with the
     * given message. Example: a fragment first attached to activity A and later to B finds
     * findActivity(wrapper) == A, which is not B, and fails.
     */
    @Override
    public final void onAttach(Activity activity) {
        switch (this.componentKind) {
            case 0:
                super.onAttach(activity);
                app.di.FragmentContextWrapper fragmentContextWrapper = this.componentManager;
                // Passes when no wrapper exists yet, as on the first attach.
                dagger.hilt.internal.Preconditions.checkState(fragmentContextWrapper == null || app.di.ComponentManager.findActivity(fragmentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                initContextZero();
                // Runs after super.onAttach and initContext, so the fragment is attached and its
                // context wrapped when the component is first fetched.
                injectOnce();
                return;
            case 1:
                super.onAttach(activity);
                app.di.FragmentContextWrapper fragmentContextWrapper2 = this.componentManager;
                dagger.hilt.internal.Preconditions.checkState(fragmentContextWrapper2 == null || app.di.ComponentManager.findActivity(fragmentContextWrapper2) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                initContextOne();
                injectOnce();
                return;
            case 2:
                super.onAttach(activity);
                app.di.FragmentContextWrapper fragmentContextWrapper3 = this.componentManager;
                dagger.hilt.internal.Preconditions.checkState(fragmentContextWrapper3 == null || app.di.ComponentManager.findActivity(fragmentContextWrapper3) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                initContextTwo();
                injectOnce();
                return;
            case 3:
                super.onAttach(activity);
                app.di.FragmentContextWrapper fragmentContextWrapper4 = this.componentManager;
                dagger.hilt.internal.Preconditions.checkState(fragmentContextWrapper4 == null || app.di.ComponentManager.findActivity(fragmentContextWrapper4) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                initContextThree();
                injectOnce();
                return;
            case 4:
                super.onAttach(activity);
                app.di.FragmentContextWrapper fragmentContextWrapper5 = this.componentManager;
                dagger.hilt.internal.Preconditions.checkState(fragmentContextWrapper5 == null || app.di.ComponentManager.findActivity(fragmentContextWrapper5) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                initContextFour();
                injectOnce();
                return;
            case 5:
                super.onAttach(activity);
                app.di.FragmentContextWrapper fragmentContextWrapper6 = this.componentManager;
                dagger.hilt.internal.Preconditions.checkState(fragmentContextWrapper6 == null || app.di.ComponentManager.findActivity(fragmentContextWrapper6) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                initContextFive();
                injectOnce();
                return;
            case 6:
                super.onAttach(activity);
                app.di.FragmentContextWrapper fragmentContextWrapper7 = this.componentManager;
                dagger.hilt.internal.Preconditions.checkState(fragmentContextWrapper7 == null || app.di.ComponentManager.findActivity(fragmentContextWrapper7) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                initContextSix();
                injectOnce();
                return;
            default:
                super.onAttach(activity);
                app.di.FragmentContextWrapper fragmentContextWrapper8 = this.componentManager;
                dagger.hilt.internal.Preconditions.checkState(fragmentContextWrapper8 == null || app.di.ComponentManager.findActivity(fragmentContextWrapper8) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                initContextSeven();
                injectOnce();
                return;
        }
    }

    /**
     * Overload that takes a Context. Unlike the Activity overload, it makes no check against an
     * earlier wrapper, so it keeps whichever wrapper was built first.
     */
    @Override
    public final void onAttach(Context context) {
        switch (this.componentKind) {
            case 0:
                // super.onAttach goes first so that super.getContext() is set when initContext
                // reads it.
                super.onAttach(context);
                initContextZero();
                injectOnce();
                return;
            case 1:
                super.onAttach(context);
                initContextOne();
                injectOnce();
                return;
            case 2:
                super.onAttach(context);
                initContextTwo();
                injectOnce();
                return;
            case 3:
                super.onAttach(context);
                initContextThree();
                injectOnce();
                return;
            case 4:
                super.onAttach(context);
                initContextFour();
                injectOnce();
                return;
            case 5:
                super.onAttach(context);
                initContextFive();
                injectOnce();
                return;
            case 6:
                super.onAttach(context);
                initContextSix();
                injectOnce();
                return;
            default:
                super.onAttach(context);
                initContextSeven();
                injectOnce();
                return;
        }
    }

    /**
     * Clones the framework inflater around a new wrapper on each call instead of reusing
     * componentManager, so views inflated through it get a context whose wrapper refers back to
     * this fragment.
     */
    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        switch (this.componentKind) {
            case 0:
                LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater.cloneInContext(new app.di.FragmentContextWrapper(onGetLayoutInflater, this));
            case 1:
                LayoutInflater onGetLayoutInflater2 = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater2.cloneInContext(new app.di.FragmentContextWrapper(onGetLayoutInflater2, this));
            case 2:
                LayoutInflater onGetLayoutInflater3 = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater3.cloneInContext(new app.di.FragmentContextWrapper(onGetLayoutInflater3, this));
            case 3:
                LayoutInflater onGetLayoutInflater4 = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater4.cloneInContext(new app.di.FragmentContextWrapper(onGetLayoutInflater4, this));
            case 4:
                LayoutInflater onGetLayoutInflater5 = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater5.cloneInContext(new app.di.FragmentContextWrapper(onGetLayoutInflater5, this));
            case 5:
                LayoutInflater onGetLayoutInflater6 = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater6.cloneInContext(new app.di.FragmentContextWrapper(onGetLayoutInflater6, this));
            case 6:
                LayoutInflater onGetLayoutInflater7 = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater7.cloneInContext(new app.di.FragmentContextWrapper(onGetLayoutInflater7, this));
            default:
                LayoutInflater onGetLayoutInflater8 = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater8.cloneInContext(new app.di.FragmentContextWrapper(onGetLayoutInflater8, this));
        }
    }

    /**
     * Each call returns a new manager bound to this fragment. Only the lazy accessors store it, so
     * an object from a direct call is not the one generatedComponent uses.
     */
    public final app.di.ComponentManager createComponent() {
        switch (this.componentKind) {
            case 0:
                return new app.di.ComponentManager(this);
            case 1:
                return new app.di.ComponentManager(this);
            case 2:
                return new app.di.ComponentManager(this);
            case 3:
                return new app.di.ComponentManager(this);
            case 4:
                return new app.di.ComponentManager(this);
            case 5:
                return new app.di.ComponentManager(this);
            case 6:
                return new app.di.ComponentManager(this);
            default:
                return new app.di.ComponentManager(this);
        }
    }

    /**
     * Used by kind 0. Builds the wrapper only while none exists, from the host context at that
     * moment; later calls leave it alone, which is why onAttach(Activity) checks the activity
     * before calling this.
     */
    public final void initContextZero() {
        if (this.componentManager == null) {
            Context context = super.getContext();
            this.componentManager = new app.di.FragmentContextWrapper(context, this);
            // Reads the Hilt flag from the host context; this value decides whether getContext
            // keeps working after detach.
            this.injectedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Used by kind 1. Same one-time build, so a second attach to a new context keeps the wrapper
     * from the first.
     */
    public final void initContextOne() {
        if (this.componentManager == null) {
            Context context = super.getContext();
            this.componentManager = new app.di.FragmentContextWrapper(context, this);
            this.injectedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Used by kind 2. Called from getContext and both onAttach overloads, and only the first of
     * these to find the field null builds the wrapper.
     */
    public final void initContextTwo() {
        if (this.componentManager == null) {
            Context context = super.getContext();
            this.componentManager = new app.di.FragmentContextWrapper(context, this);
            this.injectedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Used by kind 3. getContext reaches it only when the host is non-null or injectedContext is
     * already set, and onAttach calls super.onAttach first, so the host context is present when
     * the wrapper is built.
     */
    public final void initContextThree() {
        if (this.componentManager == null) {
            Context context = super.getContext();
            this.componentManager = new app.di.FragmentContextWrapper(context, this);
            this.injectedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Used by kind 4. Both fields are written together, so injectedContext has meaning only once
     * the wrapper is non-null.
     */
    public final void initContextFour() {
        if (this.componentManager == null) {
            Context context = super.getContext();
            this.componentManager = new app.di.FragmentContextWrapper(context, this);
            this.injectedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Used by kind 5. Unlike the component accessors, it takes no lock.
     */
    public final void initContextFive() {
        if (this.componentManager == null) {
            Context context = super.getContext();
            this.componentManager = new app.di.FragmentContextWrapper(context, this);
            this.injectedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Used by kind 6; the wrapper it builds is the one getContext returns for that kind.
     */
    public final void initContextSix() {
        if (this.componentManager == null) {
            Context context = super.getContext();
            this.componentManager = new app.di.FragmentContextWrapper(context, this);
            this.injectedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Used by the default branches, that is, by every kind other than 0 through 6.
     */
    public final void initContextSeven() {
        if (this.componentManager == null) {
            Context context = super.getContext();
            this.componentManager = new app.di.FragmentContextWrapper(context, this);
            this.injectedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Performs the per-kind injection step once: it sets injectedFlag, then casts the component to
     * the kind's interface and this to the kind's fragment class. The mapping is 0
     * ProfileComponent/ProfileFragment, 1 LoadViewComponent/SignupFragment, 2
     * RegionPickerListener/SplashFragment, 3 TransportCardComponent/TransportCardFragment, 4
     * CardBalanceComponent/CardBalanceFragment, 5 ClickTarget/SignupConfirmFragment, 6
     * ClickListener/SignupEmailFragment, and any other kind
     * SelectionCallback/SignupProfileFragment. A subclass built with the wrong kind fails here
     * with ClassCastException.
     */
    public final void injectOnce() {
        switch (this.componentKind) {
            case 0:
                if (!this.injectedFlag) {
                    // Set before the component is fetched, so if generatedComponent or a cast
                    // throws, a later attach does not retry.
                    this.injectedFlag = true;
                    ProfileComponent profileComponent = (ProfileComponent) generatedComponent();
                    ProfileFragment profileFragment = (ProfileFragment) this;
                    // getClass() throws NullPointerException if the component is null; that is the
                    // only call made on it in this branch.
                    profileComponent.getClass();
                    return;
                }
                return;
            case 1:
                if (!this.injectedFlag) {
                    this.injectedFlag = true;
                    LoadViewComponent loadViewComponent = (LoadViewComponent) generatedComponent();
                    SignupFragment loadViewHost = (SignupFragment) this;
                    loadViewComponent.getClass();
                    return;
                }
                return;
            case 2:
                if (!this.injectedFlag) {
                    this.injectedFlag = true;
                    RegionPickerListener regionPickerListener = (RegionPickerListener) generatedComponent();
                    // For kind 2 the component must implement RegionPickerListener for this cast
                    // to succeed.
                    SplashFragment splashFragment = (SplashFragment) this;
                    regionPickerListener.getClass();
                    return;
                }
                return;
            case 3:
                if (!this.injectedFlag) {
                    this.injectedFlag = true;
                    TransportCardComponent transportCardComponent = (TransportCardComponent) generatedComponent();
                    TransportCardFragment transportCardFragment = (TransportCardFragment) this;
                    transportCardComponent.getClass();
                    return;
                }
                return;
            case 4:
                if (!this.injectedFlag) {
                    this.injectedFlag = true;
                    CardBalanceComponent cardBalanceComponent = (CardBalanceComponent) generatedComponent();
                    CardBalanceFragment cardBalanceFragment = (CardBalanceFragment) this;
                    cardBalanceComponent.getClass();
                    return;
                }
                return;
            case 5:
                if (!this.injectedFlag) {
                    this.injectedFlag = true;
                    ClickTarget clickTarget = (ClickTarget) generatedComponent();
                    SignupConfirmFragment signupConfirmFragment = (SignupConfirmFragment) this;
                    clickTarget.getClass();
                    return;
                }
                return;
            case 6:
                if (!this.injectedFlag) {
                    this.injectedFlag = true;
                    ClickListener clickListener = (ClickListener) generatedComponent();
                    SignupEmailFragment signupEmailFragment = (SignupEmailFragment) this;
                    clickListener.getClass();
                    return;
                }
                return;
            default:
                if (!this.injectedFlag) {
                    this.injectedFlag = true;
                    SelectionCallback selectionCallback = (SelectionCallback) generatedComponent();
                    SignupProfileFragment signupProfileFragment = (SignupProfileFragment) this;
                    selectionCallback.getClass();
                    return;
                }
                return;
        }
    }
}
