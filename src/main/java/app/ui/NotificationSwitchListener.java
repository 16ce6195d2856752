/*
 * Switch listener for the notifications screen that hands the new checked state to the screen's
 * view model. mode selects which coroutine is launched: 0 starts NotificationToggleCoroutine, and
 * any other value starts NotificationSecondaryToggleCoroutine. Each runs in the view model's
 * scope.
 */
package app.ui;

import android.widget.CompoundButton;

import kotlin.jvm.internal.Intrinsics;

import ru.cyvezo.transport.fragment.NotificationsFragmentViewModel;

public final class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Selects the branch in onCheckedChanged; only 0 has its own case.
     */
    public final int mode;
    public final NotificationsFragment owner;

    public NotificationSwitchListener(NotificationsFragment notificationsFragment, int mode) {
        this.mode = mode;
        this.owner = notificationsFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        int mode = this.mode;
        NotificationsFragment owner = this.owner;
        switch (mode) {
            case 0: {
                int stability = NotificationsFragment.STABILITY;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // viewModelLazy resolves the view model on first access if it has not been
                // resolved already.
                NotificationsFragmentViewModel viewModel = (NotificationsFragmentViewModel) owner.viewModelLazy.getValue();
                // Launching in viewModelScope ties the work to the view model, so it is cancelled
                // when the view model is cleared; the listener returns without waiting for it.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new NotificationToggleCoroutine(viewModel, checked, null));
                return;
            }
            default: {
                int stability = NotificationsFragment.STABILITY;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                NotificationsFragmentViewModel viewModel = (NotificationsFragmentViewModel) owner.viewModelLazy.getValue();
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new NotificationSecondaryToggleCoroutine(viewModel, checked, null));
                return;
            }
        }
    }
}
