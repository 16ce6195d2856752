package metrics;

import app.core.EventJob;

import app.core.EventStore;

import kotlinx.coroutines.Job;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class MetricsEventTracker {

    public final EventStore eventStore;

    public MetricsEventTracker(EventStore eventStore) {
        this.eventStore = eventStore;
    }

    /**
     * Запускает обработку события в области сопрограмм хранилища.
     */
    public final Job track(MetricsEvent event) {
        // Each call wraps the event in a new EventJob and launches it in eventStore.scope.
        EventStore eventStore = this.eventStore;
        EventJob job = new EventJob(eventStore, event);
        return BuildersKt.launch(eventStore.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, job);
    }

}
