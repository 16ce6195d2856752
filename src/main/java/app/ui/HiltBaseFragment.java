/*
 * Hilt-style fragment base that hands out a FragmentContextWrapper instead of the raw context and
 * runs a one-time injection step on attach. The wrapper is built lazily once, on first attach or
 * first getContext, and cached; the inflater instead gets a fresh wrapper on every call. Both
 * onAttach overloads build the wrapper before injecting.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.flags.FragmentGetContextFix;
import app.di.ComponentManager;
import app.di.FragmentContextWrapper;

public abstract class HiltBaseFragment extends NewsMenuFragment {
	public boolean isActivityContext;
	public FragmentContextWrapper contextWrapper;
	public boolean injected = false;

	@Override
	public final Context getContext() {
		// Allow null return for unattached fragments.
		if (super.getContext() == null && !isActivityContext) {
			return null;
		}
		initContextWrapper();
		return contextWrapper;
	}

	@Override
	public final void injectIfNeeded() {
		// Inject if we haven't yet injected.
		if (!injected) {
			injected = true;
			FragmentComponent component = (FragmentComponent) generatedComponent();
			CardNumberFragment fragment = (CardNumberFragment) this;
			// Only checks that the component is present.
			component.getClass();
		}
	}

	public final void initContextWrapper() {
		if (contextWrapper == null) {
			contextWrapper = new FragmentContextWrapper(super.getContext(), this);
			// Read once, when the wrapper is first built; when true, getContext keeps returning
			// the wrapper even after the fragment's own context is gone.
			isActivityContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		initContextWrapper();
		injectIfNeeded();
	}

	@Override
	public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		return inflater.cloneInContext(new FragmentContextWrapper(inflater, this));
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);

		FragmentContextWrapper contextWrapper = this.contextWrapper;

		// A re-attach to a different activity fails with IllegalStateException, since the cached
		// wrapper would still point at the old one.
		dagger.hilt.internal.Preconditions.checkState(
				contextWrapper == null
						|| ComponentManager.unwrap(contextWrapper) == activity,
				"onAttach called multiple times with different Context! "
						+ "Hilt Fragments should not be retained."
		);
		initContextWrapper();
		injectIfNeeded();
	}
}
