/*
 * Holds a row's loading indicator, found once when the holder is built. A layout without the
 * loadIndicator id fails at construction through a Kotlin null check.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

import ru.cyvezo.transport.R;

public final class LoadingViewHolder extends RecyclerView.ViewHolder {
    public final FrameLayout loadIndicator;

    public LoadingViewHolder(View view) {
        super(view);

        View fV = view.findViewById(R.id.loadIndicator);
        Intrinsics.checkNotNullExpressionValue(fV, "findViewById(...)");
        this.loadIndicator = (FrameLayout) fV;

    }

}
