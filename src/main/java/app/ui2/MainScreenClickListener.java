/*
 * Click listener on NewMainActivity that opens the city picker. It does nothing while
 * isActionBarReady is true, when built with checkMultiple false, or when fewer than two cities are
 * loaded. Both values of action run the same checks and call showCityPicker.
 */
package app.ui2;

import android.view.View;

import java.util.Collection;

import ru.cyvezo.transport.activity.NewMainActivity;

public final class MainScreenClickListener implements View.OnClickListener {
    public final int action;
    public final NewMainActivity activity;
    /**
     * Acts as a master switch: with false, every click returns at once.
     */
    public final boolean checkMultiple;

    public MainScreenClickListener(NewMainActivity newMainActivity, boolean z, int i) {
        this.action = i;
        this.activity = newMainActivity;
        this.checkMultiple = z;
    }

    @Override
    public final void onClick(View view) {
        NewMainActivity newMainActivity;
        // Both variants open the city picker when more than one city is available
        switch (action) {
            case 0: {
                newMainActivity = (NewMainActivity) this.activity;
                int i = NewMainActivity.initialState;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newMainActivity, "this$0");
                // Either condition is enough to ignore the click.
                if (newMainActivity.isActionBarReady || !this.checkMultiple) {
                    return;
                }
                Collection list = (Collection) newMainActivity.cities;
                // The list must exist and hold at least two entries, e.g. one city returns here
                // while two cities open the picker.
                if (list == null || list.isEmpty() || newMainActivity.cities.size() <= 1) {
                    return;
                }
                newMainActivity.showCityPicker();
                break;
            }
            // Covers every action value other than 0 with the same checks as case 0.
            default: {
                newMainActivity = (NewMainActivity) this.activity;
                int j = NewMainActivity.initialState;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(newMainActivity, "this$0");
                if (newMainActivity.isActionBarReady || !this.checkMultiple) {
                    return;
                }
                Collection list = (Collection) newMainActivity.cities;
                if (list == null || list.isEmpty() || newMainActivity.cities.size() <= 1) {
                    return;
                }
                newMainActivity.showCityPicker();
            }
        }
    }
}
