package app.ui;

import app.events.RequestCallback;

/**
 * Pairs a fragment with a request code; it carries no behavior of its own.
 */
public final class RequestCallbackHolder implements RequestCallback {
    public final int requestCode;
    public final androidx.fragment.app.i0_2 fragment;

    public RequestCallbackHolder(androidx.fragment.app.i0_2 fragment, int requestCode) {
        this.requestCode = requestCode;
        this.fragment = fragment;
    }
}
