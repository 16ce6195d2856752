/*
 * Loads a named file from the app's asset store and returns its contents as UTF-8 text. Any
 * IOException is reported through the error dispatcher and turned into an empty string instead of
 * being thrown.
 */
package ru.brisarex.geo.mapssdk.map.webview.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import ru.brisarex.geo.data.InternalMapError;
import ru.brisarex.geo.mapssdk.error.ErrorDispatcher;

public final class AssetsReader {
    private final Context contextWeakReference;
    private final ErrorDispatcher errorDispatcher;

    public AssetsReader(Context contextWeakReference, ErrorDispatcher errorDispatcher) {
        this.contextWeakReference = contextWeakReference;
        this.errorDispatcher = errorDispatcher;
    }

    /**
     * Returns "" both when no context was supplied and when opening or reading fails, so callers
     * cannot tell a failed read from an empty asset.
     */
    public final String readFromFile(String file) {
        try {
            Context context = this.contextWeakReference;
            if (context != null) {
                InputStream stream = context.getAssets().open(file);
                // The buffer length comes from the stream's available() count, and the bytes read
                // into it are decoded as UTF-8 below.
                byte[] buffer = new byte[stream.available()];
                stream.read(buffer);
                stream.close();
                return new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // After reporting, control falls through to the shared empty-string return.
            errorDispatcher.reportError(new InternalMapError(e));
            e.toString();
        }
        return "";
    }
}
