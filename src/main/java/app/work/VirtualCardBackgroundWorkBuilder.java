package app.work;

import androidx.work.ListenableWorker;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkRequest;

import java.util.concurrent.TimeUnit;

/** Builds the periodic request of a worker from the interval and flex set on its spec. */
public final class VirtualCardBackgroundWorkBuilder extends WorkRequestBuilder {

    public VirtualCardBackgroundWorkBuilder(Class<? extends ListenableWorker> workerClass) {
        super(workerClass);
    }

    @Override
    public WorkRequest build() {
        PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(workerClass,
                spec.intervalMillis, TimeUnit.MILLISECONDS, spec.flexMillis, TimeUnit.MILLISECONDS);
        builder.setInputData(VirtualCardsWorkData.build(spec.inputData));
        for (String tag : tags) {
            builder.addTag(tag);
        }
        return builder.build();
    }
}
