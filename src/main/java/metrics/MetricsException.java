/*
 * Abstract checked base exception for the metrics code that keeps a message and a cause.
 */
package metrics;

public abstract class MetricsException extends Exception {

    public MetricsException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
