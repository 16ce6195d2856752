package measurement;

import android.net.Uri;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Base class of the measurement API.
 */
public abstract class MeasurementManager {

    /**
     * Measurement API status
     */
    public abstract ListenableFuture getMeasurementApiStatus();

    /**
     * Registers a trigger {@link Uri}.
     *
     * @param trigger {@link Uri} trigger destination.
     */
    public abstract ListenableFuture registerTrigger(Uri trigger);
}
