package ru.cyvezo.transport;

/**
 * Build settings. The backend's address is a setting: the system property "transport.server",
 * by default the backend stand-in on this machine.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String[] BASE_URLS = { System.getProperty("transport.server", "http://localhost:8080/") };
    /** Sectors that offer no top-up of their own. */
    public static final int[] SPECIAL_SECTORS = {};
}
