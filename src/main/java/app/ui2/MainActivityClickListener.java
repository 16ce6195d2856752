/*
 * A click listener on the main activity. caseId 0 calls showSignup(false), every other caseId
 * selects the profile tab, and the clicked view is never read.
 */
package app.ui2;

import android.view.View;

import ru.cyvezo.transport.activity.NewMainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class MainActivityClickListener implements View.OnClickListener {
    public final int caseId;

    public final NewMainActivity activity;

    public MainActivityClickListener(NewMainActivity newMainActivity, int caseId) {
        this.caseId = caseId;
        this.activity = newMainActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseId) {
            case 0:
                // checkNotNullParameter throws before the activity is called if it is null.
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.showSignup(false);
                return;
            default:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                this.activity.selectProfileTab();
                return;
        }
    }
}
