/*
 * Describes one metrics event as a name, a parameter map and a timestamp in milliseconds.
 */
package metrics;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class MetricsEvent {

    public final long timestamp;
    public final String eventName;
    public final Map params;

    /**
     * Stamps the event with the current wall-clock time in milliseconds since the epoch and then
     * delegates to the full constructor.
     */
    public MetricsEvent(String eventName, Map parameters) {
        this(eventName, System.currentTimeMillis(), parameters);
    }

    public MetricsEvent(String eventName, long timestamp, Map parameters) {
        this.eventName = eventName;
        this.params = parameters;
        this.timestamp = timestamp;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MetricsEvent)) {
            return false;
        }
        MetricsEvent other = (MetricsEvent) o;
        // Only the name and params take part, so two events that differ only in timestamp are
        // equal and share a hash code.
        if (!Intrinsics.areEqual(eventName, other.eventName)) {
            return false;
        }
        if (!Intrinsics.areEqual(params, other.params)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i = eventName.hashCode() * 31;
        return params.hashCode() + i;
    }
}
