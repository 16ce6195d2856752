/*
 * Scroll listener that holds the home fragment. Each onScrolled call checks the RecyclerView
 * argument for null, then touches the host only inside a try block that swallows any exception.
 * The view passed to the constructor is not stored.
 */
package app.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

public final class RecyclerScrollListener extends androidx.recyclerview.widget.RecyclerView.OnScrollListener {
    public final HomeFragment host;
    
    public RecyclerScrollListener(final HomeFragment host, final View view) {
        this.host = host;
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // An exception raised here never reaches the RecyclerView, so scrolling continues.
        try {
            this.host.getClass();
        }
        catch (Exception ex) {
            
        }
    }
}
