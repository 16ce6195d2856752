/*
 * A WebChromeClient with no overrides, so every callback keeps the platform default.
 */
package app.ui;

import android.webkit.WebChromeClient;

public final class DefaultWebChromeClient extends WebChromeClient {
}
