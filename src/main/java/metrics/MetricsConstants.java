/*
 * Fixed settings for the metrics library: the backend address, build flags, a default period and
 * the library package name.
 */
package metrics;

public abstract class MetricsConstants {
    public static final String BACKEND_URL = "https://stats.rustore.ru";

    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";

    /** Период по умолчанию в минутах (сутки). */
    public static final Integer DEFAULT_PERIOD_MINUTES = 1440;

    public static final String LIBRARY_PACKAGE_NAME = "ru.rustore.sdk.metrics";
}
