/*
 * Lets one ViewPager2 hold several page transformers by applying each one, in list order, to every
 * page.
 */
package app.pager;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.Iterator;

public final class PageTransformerComposite implements ViewPager2.PageTransformer {
    public final ArrayList<ViewPager2.PageTransformer> transformers = new ArrayList<>();

    @Override
    public final void transformPage(View view, float position) {
        // Later transformers run after earlier ones and can overwrite the properties the earlier
        // ones set on the same view.
        Iterator it = transformers.iterator();
        while (it.hasNext()) {
            ((ViewPager2.PageTransformer) it.next()).transformPage(view, position);
        }
    }
}
