package app.di;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * The fragment component manager under the name some Hilt fragment bases use; {@link #b(Context)}
 * is {@code findActivity} under its shrunk name.
 */
public class FragmentComponentManager extends ComponentManager {

    public FragmentComponentManager(Fragment fragment) {
        super(fragment);
    }

    /** The activity behind {@code context}, unwrapping context wrappers. */
    public static Context b(Context context) {
        return findActivity(context);
    }
}
