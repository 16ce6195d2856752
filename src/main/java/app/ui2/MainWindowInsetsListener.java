/*
 * Recomputes, on each window-insets dispatch, whether the main activity's bottom navigation should
 * show, then passes the insets on to the view's own handler. The nested checks lower visible at
 * the first hit. They look in this order at three overlay fragments on the activity, then the
 * transport card fragment's hasVisibleOverlay, then the fragment watched by the virtual card issue
 * fragment. Null fragments are skipped rather than treated as visible.
 */
package app.ui2;

import android.view.View;
import android.view.WindowInsets;

import ru.cyvezo.transport.activity.NewMainActivity;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class MainWindowInsetsListener implements View.OnApplyWindowInsetsListener {
    public final NewMainActivity activity;

    public MainWindowInsetsListener(NewMainActivity newMainActivity) {
        this.activity = newMainActivity;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        boolean visible;
        NewMainActivity newMainActivity = this.activity;
        Intrinsics.checkNotNullParameter(newMainActivity, "this$0");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(windowInsets, "insets");
        // the bottom navigation stays hidden while the keyboard (type 8) or any overlay is shown
        if (!androidx.core.view.WindowInsetsCompat.toWindowInsetsCompat(windowInsets, view).isVisible(8)) {
            Fragment fragment = newMainActivity.firstOverlayFragment;
            // visible starts true and is only ever lowered. Navigation therefore shows only when
            // the keyboard is hidden and none of the five checks finds a visible fragment.
            visible = true;
            if (fragment == null || !fragment.isVisible()) {
                Fragment fragment2 = newMainActivity.secondOverlayFragment;
                if (fragment2 == null || !fragment2.isVisible()) {
                    Fragment fragment3 = newMainActivity.thirdOverlayFragment;
                    if (fragment3 == null || !fragment3.isVisible()) {
                        TransportCardFragment transportCardFragment = newMainActivity.transportCardFragment;
                        if (transportCardFragment == null || !transportCardFragment.hasVisibleOverlay()) {
                            TransportCardFragment2 virtualCardIssueFragment = newMainActivity.virtualCardIssueFragment;
                            // A null virtualCardIssueFragment, or a null watched fragment, leaves
                            // visible true.
                            if (virtualCardIssueFragment != null) {
                                Fragment fragment4 = virtualCardIssueFragment.getWatchedFragment();
                                if (fragment4 != null && fragment4.isVisible()) {
                                    visible = false;
                                }
                            }
                        } else {
                            visible = false;
                        }
                    } else {
                        visible = false;
                    }
                } else {
                    visible = false;
                }
            } else {
                visible = false;
            }
        } else {
            visible = false;
        }
        // This is called on every dispatch, even when the result has not changed since the last
        // one.
        newMainActivity.setBottomNavVisible(visible);
        // Returning the view's own result lets it still apply its default insets handling.
        return view.onApplyWindowInsets(windowInsets);
    }
}
