/*
 * Abstract WebView subclass that passes the context and XML attributes straight to the WebView
 * constructor.
 */
package ru.brisarex.geo.mapssdk.map.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public abstract class StethoWebView extends WebView {
    public StethoWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
