/*
 * Fades in the settings fragment's version text as the scroll position nears totalScroll.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ScrollAlphaListener implements View.OnScrollChangeListener {
    public final int totalScroll;
    public final SettingsFragment fragment;

    public ScrollAlphaListener(int totalScroll, SettingsFragment settingsFragment) {
        this.totalScroll = totalScroll;
        this.fragment = settingsFragment;
    }

    @Override // android.view.View.OnScrollChangeListener
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int noFlags = SettingsFragment.NO_FLAGS;
        SettingsFragment settingsFragment = this.fragment;
        Intrinsics.checkNotNullParameter(settingsFragment, "this$0");
        // fades the version label in over the last tenth of the scroll range
        float f = ((float) scrollY / this.totalScroll) - 0.9f;
        View versionText = settingsFragment.versionText;
        if (versionText != null) {
            // With a totalScroll of 1000, a scrollY of 900 or less gives alpha 0, 950 gives 0.5
            // and 1000 gives 1.0. The division is done in float, so there is no truncation, and
            // totalScroll must be positive.
            versionText.setAlpha(f < 0.0f ? 0.0f : f / 0.1f);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("versionText");
            throw null;
        }
    }
}
