package app.work;

import androidx.work.Data;

import java.util.HashMap;
import java.util.Map;

/** The input of a virtual-card work request: string keys to values, made into WorkManager Data. */
public final class VirtualCardsWorkData {
    public final Map<String, Object> values;

    public VirtualCardsWorkData(Map<String, ?> values) {
        this.values = new HashMap<>(values);
    }

    /** The WorkManager Data of these values. */
    public Data toData() {
        return new Data.Builder().putAll(values).build();
    }

    /** Builds the Data of the values once, which checks that WorkManager can hold them. */
    public static Data build(VirtualCardsWorkData workData) {
        return workData.toData();
    }
}
