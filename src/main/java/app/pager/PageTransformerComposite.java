package app.pager;

import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Applies every transformer to the page in list order, so later ones can overwrite view properties
 * set by earlier ones.
 */
public final class PageTransformerComposite implements PageTransformer {
    public final ArrayList<PageTransformer> transformers = new ArrayList<>();

    @Override
    public final void transformPage(float position, View view) {
        Iterator it = transformers.iterator();
        while (it.hasNext()) {
            ((PageTransformer) it.next()).transformPage(position, view);
        }
    }
}
