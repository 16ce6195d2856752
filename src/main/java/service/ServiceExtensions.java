package service;

import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;

import kotlin.jvm.internal.Intrinsics;

/**
 * Helpers for package lookups and service connections.
 */
public abstract class ServiceExtensions {

    private static final String TAG = "ServiceExt";

    /**
     * Checks if a package is installed.
     *
     * @param packageName The name of the package to check.
     * @return True if the package is installed, false otherwise.
     */
    public static final boolean isPackageInstalled(Context _this, String packageName) {
        Intrinsics.checkNotNullParameter(_this, "<this>");

        try {
            // Flags 0 request no extra package details. Only NameNotFoundException counts as not
            // installed; other exceptions reach the caller.
            _this.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Safely unbinds a ServiceConnection if it's not null.
     */
    public static final void unbindSafely(Context _this, final ServiceConnection connection) {
        Intrinsics.checkNotNullParameter(_this, "<this>");
        // A null connection does nothing. Any Throwable from unbinding, such as for a connection
        // that is not bound, is swallowed.
        if (connection != null) {
            try {
                _this.unbindService(connection);
            } catch (Throwable t) {
                // Ignore unbind errors
            }
        }
    }
}
