package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.g_2;

/**
 * Scroll listener for the home screen. The view argument is not kept, and any exception raised
 * while handling a scroll is caught.
 */
public final class RecyclerScrollListener extends androidx.recyclerview.widget.s1_2 {
    public final HomeFragment host;
    
    public RecyclerScrollListener(final HomeFragment host, final View view) {
        this.host = host;
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        g_2.t(recyclerView, "recyclerView");
        try {
            this.host.getClass();
        }
        catch (Exception ex) {
            
        }
    }
}
