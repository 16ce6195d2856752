package app.pager;

import android.view.View;

/**
 * Applied by PageTransformDriver to every attached page while the pager scrolls. position is the
 * page's offset from the current scroll position: 0 when centred, -1 one page to the left, 1 one
 * page to the right.
 */
public interface PageTransformer {
    void transformPage(float position, View page);
}
