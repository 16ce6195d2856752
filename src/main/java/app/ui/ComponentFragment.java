/*
 * The same context-wrapping and one-time injection pattern as the bottom sheet base, layered on
 * NewsMenuFragment. Both onAttach overloads build the wrapper first and then inject through the
 * component returned by the inherited generatedComponent. getContext and onGetLayoutInflater hand
 * out the wrapper, so views and lookups made through this fragment use the wrapped context.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.flags.FragmentGetContextFix;

import app.di.ComponentManager;
import app.di.FragmentContextWrapper;

public abstract class ComponentFragment extends NewsMenuFragment {
   /**
    * While true, getContext returns the wrapper even after the framework context is gone.
    */
   public boolean wrapperNeeded;
   public FragmentContextWrapper contextWrapper2;
   public boolean injected3 = false;

   @Override
   public final Context getContext() {
      // Returns null when detached unless the fix flag is set; otherwise it creates the wrapper
      // lazily.
      if (super.getContext() == null && !this.wrapperNeeded) {
         return null;
      }
      this.ensureContextWrapper();
      return this.contextWrapper2;
   }

   @Override
   public final void injectIfNeeded() {
      // Marked before use so that a second attach does not inject again. The cast requires this
      // instance to be an InfoFragment.
      if (!this.injected3) {
         this.injected3 = true;
         FragmentInjector injector = (FragmentInjector) this.generatedComponent();
         InfoFragment fragment = (InfoFragment) this;
         injector.getClass();
      }
   }

   public final void ensureContextWrapper() {
      // Builds the wrapper only once and reuses it for later attaches.
      if (this.contextWrapper2 == null) {
         Context context = super.getContext();
         this.contextWrapper2 = new FragmentContextWrapper(context, this);
         this.wrapperNeeded = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      this.ensureContextWrapper();
      this.injectIfNeeded();
   }

   @Override
   public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
      LayoutInflater inflater = super.onGetLayoutInflater(bundle);
      return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
   }

   @Override
   public final void onAttach(Activity activity) {
      super.onAttach(activity);
      FragmentContextWrapper wrapper = this.contextWrapper2;
      // Fails with IllegalStateException if the existing wrapper belongs to a different activity
      // from the one now attaching.
      dagger.hilt.internal.Preconditions.checkState(wrapper == null || ComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      this.ensureContextWrapper();
      this.injectIfNeeded();
   }
}
