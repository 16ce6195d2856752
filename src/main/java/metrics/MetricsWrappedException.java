/*
 * Concrete metrics exception; both constructors pass only the message and the cause to the base
 * class.
 */
package metrics;

public final class MetricsWrappedException extends MetricsException {

    public MetricsWrappedException(int kind, String message, Throwable throwable) {
        super(message, throwable);
    }

    public MetricsWrappedException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
