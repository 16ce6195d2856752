package app.di;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

/** {@link FragmentContextWrapper} under the shrunk name ComponentFragment2 uses. */
public class l_2 extends FragmentContextWrapper {

    public l_2(Context base, Fragment fragment) {
        super(base, fragment);
    }

    public l_2(LayoutInflater baseInflater, Fragment fragment) {
        super(baseInflater, fragment);
    }
}
