package app.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.di.ComponentManager;
import component.GeneratedComponentHolder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * The root of the app's screens (NewsMenuFragment, OperationsListFragment and the Hilt fragment
 * bases such as BaseHiltFragment): a fragment of the Hilt graph. It builds its fragment component
 * once, from the activity's component, gives {@code by viewModels()} the Hilt view model factory,
 * and injects its members once it is attached. The Hilt bases override {@link #injectIfNeeded()}
 * with their own once-only injection.
 */
public class BaseFragment extends Fragment implements GeneratedComponentHolder {
    private volatile ComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean baseInjected = false;

    @Override
    public Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /** Sets the fragment's {@code @Inject} members from its component, once. */
    public void injectIfNeeded() {
        if (!baseInjected) {
            baseInjected = true;
            ((FragmentComponent) generatedComponent()).injectFragment(this);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectIfNeeded();
    }
}
