package ru.brisarex.geo.mapssdk;

/**
 * Build constants of the map SDK library, as its build would generate them: a release build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "ru.brisarex.geo.mapssdk";
    public static final String BUILD_TYPE = "release";

    private BuildConfig() {
    }
}
