/*
 * Base for the main activity that adds Hilt injection and view model creation on top of
 * BaseActivity. The constructor registers an ActivityInjectionListener with code 4, which runs
 * when the context becomes available at the start of onCreate. getComponentManager lazily builds a
 * single ComponentManager. onCreate keeps a holder for view model creation extras only when the
 * application is a component holder.
 */
package ru.cyvezo.transport.activity;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import di.ComponentManager;
import di.ExtrasHolder;

import component.GeneratedComponentHolder;

public abstract class Hilt_NewMainActivity extends BaseActivity implements GeneratedComponentHolder {
    public volatile ComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public ExtrasHolder extrasHolder;

    public Hilt_NewMainActivity() {
        addOnContextAvailableListener(new ActivityInjectionListener(this, 4));
    }

    public final ComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    // Double-checked locking: the volatile field makes a finished manager visible
                    // to other threads, and the lock ensures only one is built.
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getApplication() instanceof GeneratedComponentHolder) {
            extrasHolder = getComponentManager().createExtrasHolder();

            if (extrasHolder.extras == null) {
                // Extras the holder already carries are kept. Otherwise the activity's defaults
                // fill it.
                extrasHolder.extras = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (extrasHolder != null) {
            extrasHolder.extras = null;
        }
    }
}
