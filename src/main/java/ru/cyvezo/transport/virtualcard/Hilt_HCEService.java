/*
 * Gives HCEService its dependencies: onCreate runs inject before the platform's own setup. inject
 * obtains the generated component through a lazily built ComponentManager, casts it to
 * HCEService_GeneratedInjector and asks it to fill this instance. The manager is created at most
 * once under a lock, and the injected flag keeps repeated inject calls from injecting twice.
 */
package ru.cyvezo.transport.virtualcard;

import android.nfc.cardemulation.HostApduService;

import managers.ComponentManager;

import component.GeneratedComponentHolder;

/**
 * Base of {@link HCEService} that injects its dependencies when the service is created.
 */
public abstract class Hilt_HCEService extends HostApduService implements GeneratedComponentHolder {
  /**
   * Volatile so the unlocked first read in getComponentManager sees a fully published manager.
   */
  private volatile ComponentManager componentManager;

  private final Object componentManagerLock;

  private boolean injected;

  public Hilt_HCEService() {
    super();
    componentManagerLock = new Object();
    injected = false;
  }

  public void inject() {
    if (!injected) {
      // Set before injecting, so even if injection throws, a later call will not try again.
      injected = true;
      // The cast fails with ClassCastException if the component does not implement
      // HCEService_GeneratedInjector.
      HCEService_GeneratedInjector injector = (HCEService_GeneratedInjector) generatedComponent();
      HCEService mHCEService = (HCEService) this;
      injector.injectHCEService(mHCEService);
    }
  }

  public ComponentManager createComponentManager() {
    return new ComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public GeneratedComponentHolder componentManager() {
    return getComponentManager();
  }

  public final ComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // Rechecked under the lock so two threads racing past the first check create only one
        // manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public void onCreate() {
    // Injection runs first so the worker fields are set before the service can process any
    // command.
    inject();
    super.onCreate();
  }
}
