/*
 * Shows a bottom sheet that lists payment methods in a vertical RecyclerView. The constructor
 * stores the list and the starting position. onCreateView inflates the layout and stores its root
 * view in the inherited root field. It then builds a SelectionAdapter from the list and position,
 * attaches it with a linear layout manager, and sets a FragmentCallback bound to this fragment as
 * the adapter's listener before asking for a full rebind.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.ui.adapters.SelectionAdapter;
import callbacks.FragmentCallback;
import ru.cyvezo.transport.R;

public final class PaymethodsBottomSheetDialogFragment extends BaseBottomSheet {
  public static final String TAG = "PaymethodsBottomSheetDialogFragment";

  /**
   * Passed as is to the adapter in onCreateView.
   */
  public final List items;

  /**
   * Given to the adapter as its starting position; no range check is done here.
   */
  public final int position;

  public RecyclerView recyclerView;

  public SelectionAdapter adapter;

  /**
   * Never assigned in this class, so it stays null unless set from outside.
   */
  public kotlin.jvm.functions.Function2 presenter;

  public PaymethodsBottomSheetDialogFragment(ArrayList items, int position, int theme) {
    // The theme goes to the base sheet along with a fixed second argument.
    super(theme, 5);
    this.items = items;
    this.position = position;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
    // The base result is discarded; the view built below is what gets returned.
    super.onCreateView(inflater, container, savedInstanceState);
    View vwInflate = inflater.inflate(R.layout.paymethods_bottom_sheet, container, false);
    View vwFindViewById = vwInflate.findViewById(R.id.paymethodsBottomSheetRoot);
    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(vwFindViewById, "findViewById(...)");
    this.root = vwFindViewById;
    this.adapter = new SelectionAdapter(this.items, this.position, 2);
    View vwFindViewById2 = vwInflate.findViewById(R.id.paymethodList);
    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(vwFindViewById2, "findViewById(...)");
    RecyclerView recyclerView = (RecyclerView) vwFindViewById2;
    this.recyclerView = recyclerView;
    getActivity();
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    RecyclerView recyclerView2 = this.recyclerView;
    // These null checks re-read fields assigned just above, so the throws cannot fire on this
    // path.
    if (recyclerView2 == null) {
      kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
      throw null;
    }
    SelectionAdapter selectionAdapter = this.adapter;
    if (selectionAdapter == null) {
      kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
      throw null;
    }
    recyclerView2.setAdapter(selectionAdapter);
    SelectionAdapter listener = this.adapter;
    if (listener == null) {
      kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
      throw null;
    }
    // The listener is set only after the adapter is attached, and the notify call then rebinds
    // every row.
    listener.listener = new FragmentCallback(this, 1);
    SelectionAdapter selectionAdapter2 = listener;
    selectionAdapter2.notifyDataSetChanged();
    return vwInflate;
  }
}
