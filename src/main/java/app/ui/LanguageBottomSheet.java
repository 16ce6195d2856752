/*
 * Bottom sheet fragment that inflates the other_bottom_sheet layout and records its root container
 * in the inherited root field. It forwards clicks on the removeProfile text to the binding
 * callback.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import ru.cyvezo.transport.R;

public final class LanguageBottomSheet extends BaseBottomSheet {

    /**
     * Click callback set by the caller; while it is null, a click on removeProfile does nothing.
     */
    public kotlin.jvm.functions.Function1 binding;
    public static final String TAG = "LanguageBottomSheetDialogFragment";

    public LanguageBottomSheet(int style, int theme) {
        super(style, theme);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // The base class result is discarded; this sheet always returns its own inflated layout.
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View inflatedView = layoutInflater.inflate(R.layout.other_bottom_sheet, viewGroup, false);
        // Lookups run on the inflated view, not on the fragment, because the fragment has no view
        // until this method returns.
        View rootView = inflatedView.findViewById(R.id.otherBottomSheetRoot);
        Intrinsics.checkNotNullExpressionValue(rootView, "findViewById(...)");
        this.root = rootView;
        // The listener reads binding at click time, so a callback assigned after the view is
        // created is still used.
        View removeProfileView = inflatedView.findViewById(R.id.removeProfile);
        Intrinsics.checkNotNullExpressionValue(removeProfileView, "findViewById(...)");
        ((TextView) removeProfileView).setOnClickListener(v -> { if (binding != null) binding.invoke(v); });
        return inflatedView;
    }
}
