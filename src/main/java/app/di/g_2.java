package app.di;

import android.content.Context;

/** The fragment component manager's static, under the shrunk names ComponentFragment2 uses. */
public final class g_2 {

    private g_2() {
    }

    /** The activity behind {@code context} (findActivity). */
    public static Context b(Context context) {
        return ComponentManager.findActivity(context);
    }
}
