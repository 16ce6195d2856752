package app.core;

/**
 * Holds the app-wide helper instances.
 */
public final class AppState {
    public static final AppUtils utils = new AppUtils();

    private AppState() {
    }
}
