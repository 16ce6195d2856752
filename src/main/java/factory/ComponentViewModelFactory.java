package factory;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.di.ComponentViewModel;

import component.GeneratedComponentHolder;

import dagger.hilt.EntryPoints;

import retained.RetainedComponent;

import ru.cyvezo.transport.ProviderComponent;

/**
 * Factory of the view model that keeps a component in an activity's view model store. Kind 1:
 * the activity-retained component, built from the Application's singleton graph.
 */
public final class ComponentViewModelFactory implements ViewModelProvider.Factory {
    public final int kind;
    public final GeneratedComponentHolder owner;
    public final ComponentActivity activity;

    public ComponentViewModelFactory(int kind, GeneratedComponentHolder owner, ComponentActivity activity) {
        this.kind = kind;
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        if (kind != 1) {
            throw new IllegalArgumentException("Unknown component kind " + kind);
        }
        Context application = activity.getApplicationContext();
        RetainedComponent component = (RetainedComponent) EntryPoints.get(application, ProviderComponent.class)
                .retainedComponentBuilder().build();
        return (T) new ComponentViewModel(component);
    }
}
