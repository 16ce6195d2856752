/*
 * Pairs a fragment with an integer request code as a RequestCallback; it declares no methods of
 * its own.
 */
package app.ui;

import app.events.RequestCallback;

public final class RequestCallbackHolder implements RequestCallback {
    public final int requestCode;
    public final androidx.fragment.app.Fragment fragment;

    public RequestCallbackHolder(androidx.fragment.app.Fragment fragment, int requestCode) {
        this.requestCode = requestCode;
        this.fragment = fragment;
    }
}
