/*
 * Holds a main activity and a plain activity reference together, stored once by the constructor
 * and never changed.
 */
package app.ui2;

import android.app.Activity;

import ru.cyvezo.transport.activity.NewMainActivity;

public final class ActivityRefs {
    public final NewMainActivity mainActivity;
    public final Activity activity;

    public ActivityRefs(NewMainActivity newMainActivity, Activity activity) {
        this.mainActivity = newMainActivity;
        this.activity = activity;
    }
}
