package app.ui;

import android.view.View;

import app.ui.adapters.VirtualCardAdapter;
import app.ui.adapters.VirtualCardHomeAdapter;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import ru.cyvezo.transport.activity.NewMainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Click listeners of several screens merged into one class by R8; kind picks the body and target
 * is the screen or adapter the lambda captured.
 *
 * Kinds and their call sites:
 * 4  CardViewHolder3 "add virtual card" button: the adapter's onNewCardClick
 * 5  VirtualCardViewHolder add-card tile (VirtualCardHomeAdapter): the strip's "new" page tap
 * 6  AmountFragment "next" button: accepts the amount as the keyboard's done action does
 * 13 PersonalEditFragment save button: saves the names as the keyboard's done action does
 * 23 VirtualCardRestoreMessageFragment createCardButton: closes and opens the card list editor
 * 24 VirtualCardsFragment (VirtualCardFragment.2.kt) full-mode menu icon: the card settings
 */
public final class ScreenClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ScreenClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 4: {
                // Same as the adapter's own new-card row: the screen's onNewCardClick gets Unit.
                Object callback = ((VirtualCardAdapter) target).onNewCardClick;
                if (callback != null) {
                    ((Function1) callback).invoke(Unit.INSTANCE);
                }
                return;
            }
            case 5: {
                // The add-card tile of the home strip: the same as tapping the strip's "new" page,
                // which opens the virtual card list where a card is issued.
                Function1 callback = ((VirtualCardHomeAdapter) target).getOnCardClick();
                if (callback != null) {
                    callback.invoke("new");
                }
                return;
            }
            case 6: {
                // The button runs the same code as the done key of the amount field (actionId 6).
                AmountFragment fragment = (AmountFragment) target;
                new FormEditorActionListener(fragment, 0).onEditorAction(fragment.amountEditText, 6, null);
                return;
            }
            case 13:
                // The save button runs the same code as the done key of the last-name field, which
                // cleans both names and calls the view model's save.
                new FormEditorActionListener((PersonalEditFragment) target, 4).onEditorAction(null, 6, null);
                return;
            case 23: {
                // The restore message's create-card button: the sheet closes and the virtual card
                // list editor (screen 15, "://virtual/list"), where the restore tab is, opens.
                VirtualCardRestoreMessageFragment fragment = (VirtualCardRestoreMessageFragment) target;
                fragment.dismiss();
                NewMainActivity.selectNavigationItem(15, null, null, (NewMainActivity) fragment.requireActivity(), false);
                return;
            }
            case 24: {
                // The full-mode menu icon of the virtual card list opens the card settings, shown
                // in the fragment's child manager by OpenVirtualCardsSettings.
                VirtualCardsFragment fragment = (VirtualCardsFragment) target;
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        new OpenVirtualCardsSettings(fragment, null));
                return;
            }
            default:
                return;
        }
    }
}
