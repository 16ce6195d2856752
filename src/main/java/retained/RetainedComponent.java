package retained;

import android.app.Activity;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

import di.ExtrasHolder;

import ru.cyvezo.transport.ActivityCImpl;
import ru.cyvezo.transport.ProviderComponent;

/**
 * Hilt's activity-retained component: made from the singleton graph once per activity and kept in
 * the activity's view model store across configuration changes. It builds the activity components
 * and holds the activity's creation extras.
 */
public class RetainedComponent implements ActivityRetainedComponent, dagger.hilt.internal.GeneratedComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint {

    public final ProviderComponent graph;

    public final ExtrasHolder extrasHolder = new ExtrasHolder();

    public RetainedComponent(ProviderComponent graph) {
        this.graph = graph;
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        return new ActivityComponentBuilder() {
            private Activity activity;

            @Override
            public ActivityComponentBuilder activity(Activity activity) {
                this.activity = dagger.internal.Preconditions.checkNotNull(activity);
                return this;
            }

            @Override
            public ActivityComponent build() {
                dagger.internal.Preconditions.checkBuilderRequirement(activity, Activity.class);
                return new ActivityCImpl(graph, activity);
            }
        };
    }

    /** Called when the activity is finished for good. */
    public void onCleared() {
        extrasHolder.extras = null;
    }
}
