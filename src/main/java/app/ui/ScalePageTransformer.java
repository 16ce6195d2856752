/*
 * Scales ViewPager2 pages by their distance from the centre, with mode choosing how strong the
 * effect is.
 */
package app.ui;

import android.view.View;

public final class ScalePageTransformer implements androidx.viewpager2.widget.ViewPager2.PageTransformer {
    public final int mode;

    public ScalePageTransformer(int mode) {
        this.mode = mode;
    }

    @Override
    public final void transformPage(View view, float position) {
        switch (this.mode) {
            case 0:
                // Mode 0 changes only the height, by at most 0.1%: position 0 gives scaleY 1, and
                // position ±1 gives 0.999.
                view.setScaleY(((1 - Math.abs(position)) * 0.001f) + 0.999f);
                return;
            case 1:
                int defaultState = VirtualCardFragment.DEFAULT_STATE;
                // The other modes shrink height to 85% and width to 90% at position ±1. At
                // position 0.5, scaleY is 0.925 and scaleX is 0.95. Positions beyond ±1 go below
                // those floors; position 2, for example, gives scaleY 0.7.
                view.setScaleY(((1 - Math.abs(position)) * 0.15f) + 0.85f);
                view.setScaleX(((1 - Math.abs(position)) * 0.1f) + 0.9f);
                return;
            case 2:
                String tag = VirtualCardFirstBannerBottomSheetDialogFragment.TAG;
                view.setScaleY(((1 - Math.abs(position)) * 0.15f) + 0.85f);
                view.setScaleX(((1 - Math.abs(position)) * 0.1f) + 0.9f);
                return;
            default:
                int initialIndex = VirtualCardFragment2.DEFAULT_VALUE;
                view.setScaleY(((1 - Math.abs(position)) * 0.15f) + 0.85f);
                view.setScaleX(((1 - Math.abs(position)) * 0.1f) + 0.9f);
                return;
        }
    }
}
