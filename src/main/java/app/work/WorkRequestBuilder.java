package app.work;

import androidx.work.ListenableWorker;
import androidx.work.WorkRequest;

import java.util.LinkedHashSet;
import java.util.Set;

import app.host.session.WorkSpecBuilder;

/** A work request while it is being built: the worker class, its schedule and input, its tags. */
public abstract class WorkRequestBuilder {
    public final Class<? extends ListenableWorker> workerClass;
    public final WorkSpecBuilder spec = new WorkSpecBuilder();
    public final Set<String> tags = new LinkedHashSet<>();

    protected WorkRequestBuilder(Class<? extends ListenableWorker> workerClass) {
        this.workerClass = workerClass;
    }

    /** The WorkManager request of this worker, schedule, input and tags. */
    public abstract WorkRequest build();
}
