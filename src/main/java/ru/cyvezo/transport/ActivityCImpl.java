package ru.cyvezo.transport;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * Hilt's activity component: one per activity instance. It gives the activity's
 * {@code getDefaultViewModelProviderFactory()} (DefaultViewModelFactories.getActivityFactory) the
 * factory that builds the app's view models, builds the fragment components of the activity's
 * fragments, and injects the activity's {@code @Inject} members.
 */
public final class ActivityCImpl implements ActivityComponent, dagger.hilt.internal.GeneratedComponent,
        DefaultViewModelFactories.ActivityEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint {

    public final ProviderComponent graph;
    public final Activity activity;

    public ActivityCImpl(ProviderComponent graph, Activity activity) {
        this.graph = graph;
        this.activity = activity;
    }

    /** Sets the activity's {@code @Inject} fields from the graph. */
    public void injectMembers(Object target) {
        InjectionSupport.injectMembers(graph, target);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        Application application = (Application) graph.context();
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
                application, ViewModelCImpl.keys(graph), new ViewModelCImpl.Builder(graph));
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
        return new FragmentComponentBuilder() {
            private Fragment fragment;

            @Override
            public FragmentComponentBuilder fragment(Fragment fragment) {
                this.fragment = dagger.internal.Preconditions.checkNotNull(fragment);
                return this;
            }

            @Override
            public FragmentComponent build() {
                dagger.internal.Preconditions.checkBuilderRequirement(fragment, Fragment.class);
                return new FragmentCImpl(ActivityCImpl.this, fragment);
            }
        };
    }
}
