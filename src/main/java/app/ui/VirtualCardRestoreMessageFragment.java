/*
 * Bottom-sheet page that shows the virtual card restore message with a create-card button. Clicks
 * on the button go to a ScreenClickListener holding this fragment and code 23, and a regional
 * setting flag is stored when the view is built.
 */
package app.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.core.AppState;
import app.ui2.SettingsStore;
import ru.cyvezo.transport.R;
import ru.cyvezo.transport.utils.SettingsKeys;

public final class VirtualCardRestoreMessageFragment extends ComponentFragment2 {

    public static final String TAG = "VirtualCardRestoreBottomSheetMainMessageFragment";

    public VirtualCardRestoreMessageFragment(int mode) {
        super(mode, 13, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The super call's returned view is ignored; this layout is returned instead.
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.virtual_card_restore_message_bottom_sheet, container, false);
        Button createCardButton = root.findViewById(R.id.createCardButton);
        createCardButton.setOnClickListener(new ScreenClickListener(this, 23));

        // Remember that the restore message has been shown for this region.
        SettingsStore.setFlag(SettingsKeys.INSTANCE.getRegionalVCardGroupName(app.common2.SettingsStore.regionGroup, app.common2.SettingsStore.region),
                "virtual-card-show-restore", true);

        // The flag is written on every onCreateView, before the view is returned and whether or
        // not the button is ever tapped.
        return root;
    }
}
