package app.di;

import androidx.lifecycle.ViewModel;

import retained.RetainedComponent;

/**
 * Keeps an activity's retained component in the activity's view model store, so it survives
 * configuration changes and is dropped when the activity finishes.
 */
public final class ComponentViewModel extends ViewModel {
    public final RetainedComponent component;

    public ComponentViewModel(RetainedComponent component) {
        this.component = component;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        component.onCleared();
    }
}
