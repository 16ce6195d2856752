package app.ui;

import androidx.fragment.app.Fragment;

/**
 * The injector a Hilt fragment's component offers its fragment: sets the fragment's
 * {@code @Inject} members from the app's graph.
 */
public interface FragmentComponent {
    void injectFragment(Fragment fragment);
}
