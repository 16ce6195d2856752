/*
 * Handles clicks on the signup region screen, with one of two behaviors chosen by an int. Action 0
 * closes any visible region sheet and opens a new RegionBottomSheetDialogFragment over the view
 * model's loaded regions. It preselects either the fragment's selectedIndex or the view model's
 * stored region id. Any other action resolves the id the same way, finds the RegionItem with that
 * id and passes it to the view model's selectRegion. Both read the view model's LiveData values
 * directly, and items that have not loaded count as an empty list.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.Iterator;
import java.util.List;

import app.callbacks.CallbackHandler;
import app.common2.SettingsStore;
import app.common2.SettingsStore2;
import kotlin.collections.EmptyList;
import ru.cyvezo.transport.api.models.info.RegionItem;
import ru.cyvezo.transport.fragment.RegionMapViewModel;

public final class RegionSheetClickListener implements View.OnClickListener {
    /**
     * 0 opens the region sheet; every other value confirms the chosen region.
     */
    public final int action;
    public final SignupRegionFragment fragment;

    public RegionSheetClickListener(SignupRegionFragment signupRegionFragment, int action) {
        this.action = action;
        this.fragment = signupRegionFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Object regionItem;
        List list = EmptyList.INSTANCE;
        int action = this.action;
        int fallbackId = -1;
        SignupRegionFragment signupRegionFragment = this.fragment;
        switch (action) {
            // The earlier sheet is dismissed only if it is visible; a hidden one is simply
            // replaced in the field below.
            case 0: {
                int stable = SignupRegionFragment.$stable;
                Intrinsics.checkNotNullParameter(signupRegionFragment, "this$0");
                androidx.fragment.app.Fragment shownSheet = signupRegionFragment.regionAdapter;
                if (shownSheet != null && shownSheet.isVisible()) {
                    BottomSheetDialogFragment bottomSheetDialogFragment = signupRegionFragment.regionAdapter;
                    if (bottomSheetDialogFragment != null) {
                        bottomSheetDialogFragment.dismiss();
                    }
                }
                List loadedItems = (List) signupRegionFragment.getRegionViewModel().regionItems.getValue();
                if (loadedItems != null) {
                    list = loadedItems;
                }
                int selectedId = 0;
                // selectedIndex wins when it is non-negative; otherwise the stored id is used, or
                // -1 when there is none. For example, selectedIndex -1 with a stored id of 7 gives
                // 7. This path does not write the result back to selectedIndex.
                int currentSelection = signupRegionFragment.selectedIndex;
                if (currentSelection < 0) {
                    Integer storedId = (Integer) signupRegionFragment.getRegionViewModel().selectedRegionId.getValue();
                    if (storedId == null) {
                        storedId = Integer.valueOf(-1);
                    }
                    selectedId = storedId.intValue();
                } else {
                    selectedId = currentSelection;
                }
                // rootView must be set before the click; its current height sizes the sheet, and a
                // missing root throws UninitializedPropertyAccessException.
                View rootView = signupRegionFragment.rootView;
                if (rootView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("root");
                    throw null;
                }
                RegionBottomSheetDialogFragment regionBottomSheetDialogFragment = new RegionBottomSheetDialogFragment(list, selectedId, rootView.getHeight());
                signupRegionFragment.regionAdapter = regionBottomSheetDialogFragment;
                // Selector 23 binds the sheet's result callback to the signup fragment.
                regionBottomSheetDialogFragment.dialogCallback = new CallbackHandler(signupRegionFragment, 23);
                FragmentManager fragmentManager = signupRegionFragment.childFragments;
                if (fragmentManager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mFragmentManager");
                    throw null;
                }
                // The tag is the same string as the sheet's TAG constant.
                regionBottomSheetDialogFragment.show(fragmentManager, "RegionBottomSheetDialogFragment");
                break;
            }
            default: {
                int stable = SignupRegionFragment.$stable;
                Intrinsics.checkNotNullParameter(signupRegionFragment, "this$0");
                // Unlike action 0, this path writes the fallback into selectedIndex, so a null
                // stored id leaves it at -1 and nothing gets selected.
                if (signupRegionFragment.selectedIndex < 0) {
                    Integer storedId = (Integer) signupRegionFragment.getRegionViewModel().selectedRegionId.getValue();
                    if (storedId != null) {
                        fallbackId = storedId.intValue();
                    }
                    signupRegionFragment.selectedIndex = fallbackId;
                }
                RegionMapViewModel regionViewModel = signupRegionFragment.getRegionViewModel();
                int regionId = signupRegionFragment.selectedIndex;
                if (regionId >= 0) {
                    SettingsStore2 settingsStore2 = SettingsStore.store;
                    List loadedItems = (List) regionViewModel.regionItems.getValue();
                    if (loadedItems != null) {
                        list = loadedItems;
                    }
                    // Linear search for the first item whose id equals regionId. With duplicate
                    // ids the first match wins, and when nothing matches, selectRegion is not
                    // called.
                    Iterator it = list.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            regionItem = null;
                            break;
                        }
                        regionItem = it.next();
                        if (((RegionItem) regionItem).getId() == regionId) {
                            break;
                        }
                    }
                    RegionItem selectedItem = (RegionItem) regionItem;
                    if (selectedItem != null) {
                        regionViewModel.selectRegion(selectedItem);
                        break;
                    }
                }
                break;
            }
        }
    }
}
