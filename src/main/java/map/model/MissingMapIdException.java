/*
 * Checked exception whose cause is a Throwable carrying the given text plus a fixed hint, so
 * getMessage returns that cause's toString.
 */
package map.model;

public final class MissingMapIdException extends Exception {
    public MissingMapIdException(String str) {
        super(new Throwable(str.concat(": you must provide MapView id to component")));
    }
}
