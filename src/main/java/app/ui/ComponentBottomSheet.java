/*
 * A base bottom sheet that lazily creates a dependency component, wraps the fragment's context in
 * a FragmentContextWrapper and injects itself once when attached. Both onAttach overloads call
 * ensureContextWrapper and then inject, so the wrapper exists before injection reads the
 * component. Layout inflaters are cloned into a fresh wrapper context, so inflated views see the
 * wrapped context. The component manager is built with double-checked locking on a volatile field
 * shared across threads.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.di.ComponentManager;
import app.di.FragmentContextWrapper;
import component.GeneratedComponentHolder;

public abstract class ComponentBottomSheet extends BottomSheetDialogFragment implements GeneratedComponentHolder {
   /**
    * Built once by ensureContextWrapper and returned by getContext from then on.
    */
   public FragmentContextWrapper contextWrapper;
   /**
    * Copied from the FragmentGetContextFix flag. While true, getContext keeps returning the
    * wrapper even after the framework context becomes null.
    */
   public boolean wrapperNeeded;
   /**
    * Volatile so that a manager built inside the lock is seen fully built by threads that read it
    * without the lock.
    */
   public volatile ComponentManager componentManager;
   public final Object componentLock = new Object();
   /**
    * Set before the component is used, so repeated onAttach calls inject only once.
    */
   public boolean injected = false;

   @Override
   public final Object generatedComponent() {
      // The first null check skips the lock once the manager exists. The second check inside the
      // lock stops two racing threads from each building a manager.
      if (this.componentManager == null) {
         Object lock = this.componentLock;
         synchronized (lock) {
            if (this.componentManager == null) {
               this.componentManager = new ComponentManager(this);
            }
         }
      }

      return this.componentManager.generatedComponent();
   }

   @Override
   public Context getContext() {
      // When detached, this returns null unless the fix flag set wrapperNeeded. Otherwise the
      // wrapper is created on demand and returned.
      if (super.getContext() == null && !this.wrapperNeeded) {
         return null;
      }
      this.ensureContextWrapper();
      return this.contextWrapper;
   }

   @Override
   public final androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   public final void ensureContextWrapper() {
      if (this.contextWrapper == null) {
         Context context = super.getContext();
         // The wrapper is only built when none exists yet, so a later attach keeps the first
         // wrapper.
         this.contextWrapper = new FragmentContextWrapper(context, this);
         this.wrapperNeeded = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   public void inject() {
      if (!this.injected) {
         this.injected = true;
         // The casts need the component to be a SheetInjector and this to be a
         // BaseBottomSheetFragment; otherwise a ClassCastException is thrown.
         SheetInjector injector = (SheetInjector) this.generatedComponent();
         BaseBottomSheetFragment sheet = (BaseBottomSheetFragment) this;
         injector.getClass();
      }
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      this.ensureContextWrapper();
      this.inject();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      FragmentContextWrapper wrapper = this.contextWrapper;
      // Throws IllegalStateException when an earlier wrapper resolves to a different activity than
      // the one now attaching, that is, when the fragment was kept across activities.
      dagger.hilt.internal.Preconditions.checkState(wrapper == null || ComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureContextWrapper();
      this.inject();
   }
}
