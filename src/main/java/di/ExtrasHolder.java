package di;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateHandleSupport;
import androidx.lifecycle.viewmodel.CreationExtras;

/**
 * The activity's view-model creation extras, kept by its retained component while the activity
 * lives (set in onCreate, cleared in onDestroy), from which the retained SavedStateHandle is made.
 */
public final class ExtrasHolder {
    public CreationExtras extras;

    private SavedStateHandle savedStateHandle;

    /** The activity-retained SavedStateHandle, made from the extras on first use. */
    public synchronized SavedStateHandle getSavedStateHandle() {
        if (savedStateHandle == null) {
            if (extras == null) {
                throw new IllegalStateException("The activity's creation extras are not set yet");
            }
            savedStateHandle = SavedStateHandleSupport.createSavedStateHandle(extras);
        }
        return savedStateHandle;
    }

    public boolean isValid() {
        return extras != null;
    }
}
