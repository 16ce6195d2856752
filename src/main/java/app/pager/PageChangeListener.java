package app.pager;

import androidx.viewpager2.widget.ViewPager2;

/**
 * The pager's page-change callback (ViewPager2.OnPageChangeCallback) under the name this package
 * uses; a listener overrides only the callbacks it needs.
 */
public abstract class PageChangeListener extends ViewPager2.OnPageChangeCallback {
}
