package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.g_2;

import ru.cyvezo.transport.R;

public final class LanguageBottomSheet extends BaseBottomSheet {

    public y2.l_2 binding;
    public static final String TAG = "LanguageBottomSheetDialogFragment";

    public LanguageBottomSheet(int style, int theme) {
        super(style, theme);
    }

    /**
     * The layout is inflated without attaching it to the parent, because the container attaches
     * it. The sheet root goes into the inherited root field, and the removeProfile item gets its
     * click handler.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        g_2.t(layoutInflater, "inflater");
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View inflatedView = layoutInflater.inflate(R.layout.other_bottom_sheet, viewGroup, false);
        View rootView = inflatedView.findViewById(R.id.otherBottomSheetRoot);
        g_2.s(rootView, "findViewById(...)");
        this.root = rootView;
        View removeProfileView = inflatedView.findViewById(R.id.removeProfile);
        g_2.s(removeProfileView, "findViewById(...)");
        ((TextView) removeProfileView).setOnClickListener(new com.google.android.material.datepicker.e_2(this, 10));
        return inflatedView;
    }
}
