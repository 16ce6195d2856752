/*
 * Shows a list of languages in a bottom sheet, handing the selected code and the language list to
 * an OptionListAdapter. As variant 3 of ComponentFragment2, it gets its wrapped context and
 * one-time injection from that base. onCreateView inflates the sheet layout, stores its root view
 * in the inherited root field, and builds the adapter. It then attaches the adapter to the
 * RecyclerView with a LinearLayoutManager and installs a CallbackHandler bound to this fragment as
 * the adapter's item click handler.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

import app.callbacks.CallbackHandler;
import app.ui.adapters.OptionListAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.cyvezo.transport.R;
import kotlin.jvm.functions.Function1;

public final class LanguageBottomSheetFragment extends ComponentFragment2 {

    public static final String TAG = "LanguageBottomSheetDialogFragment";
    public final List languages;
    public final String selectedCode;
    public RecyclerView languageList;
    public Function1 settings;
    public OptionListAdapter languageAdapter;

    public LanguageBottomSheetFragment(String selectedCode, int layoutId, ArrayList languages) {
        // Variant 3 makes the base inject expect a ScreenHook component and cast this to
        // LanguageBottomSheetFragment. The two-argument base constructor passes the layout id with
        // false.
        super(layoutId, 3);
        this.languages = languages;
        this.selectedCode = selectedCode;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.language_bottom_sheet, container, false);

        View findViewById = view.findViewById(R.id.languageBottomSheetRoot);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.root = findViewById;
        // The adapter receives the selected code, the constant 1 and the list given to the
        // constructor, in that order.
        this.languageAdapter = new OptionListAdapter(this.selectedCode, 1, this.languages);
        View findViewById2 = view.findViewById(R.id.languageList);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        RecyclerView recyclerView = (RecyclerView) findViewById2;
        this.languageList = recyclerView;
        getActivity();
        // A LinearLayoutManager built with only a context lays items out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerView recyclerView2 = this.languageList;
        // The field was assigned a few lines above. An unset value would throw
        // UninitializedPropertyAccessException naming the property instead of reaching setAdapter.
        if (recyclerView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
            throw null;
        }
        OptionListAdapter optionListAdapter2 = this.languageAdapter;
        if (optionListAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        recyclerView2.setAdapter(optionListAdapter2);
        OptionListAdapter optionListAdapter3 = this.languageAdapter;
        if (optionListAdapter3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        // The handler takes this fragment and the constant 17 as given.
        CallbackHandler callbackHandler = new CallbackHandler(this, 17);
        // Both branches store the same handler, so the adapter's viewType does not change what
        // gets installed.
        switch (optionListAdapter3.viewType) {
            case 0:
                optionListAdapter3.onItemClick = callbackHandler;
                break;
            default:
                optionListAdapter3.onItemClick = callbackHandler;
                break;
        }
        return view;
    }
}
