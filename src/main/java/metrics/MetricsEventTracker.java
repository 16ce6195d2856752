package metrics;

import app.core.EventJob;

import app.core.EventStore;

import app.async.task.DeferredState;

import androidx.vectordrawable.graphics.drawable.g_2;

public final class MetricsEventTracker {

    public final EventStore eventStore;

    public MetricsEventTracker(EventStore eventStore) {
        this.eventStore = eventStore;
    }

    /**
     * Запускает обработку события в области сопрограмм хранилища.
     */
    public final DeferredState track(MetricsEvent event) {
        // Each call wraps the event in a new EventJob and passes it with eventStore.scope to
        // g_2.K.
        EventStore eventStore = this.eventStore;
        EventJob job = new EventJob(eventStore, event);
        return g_2.K(eventStore.scope, null, job);
    }

}
