package app.ui.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The client of the answer WebViews of the FAQ list (FaqViewHolder; [adapter] is its FaqAdapter). An answer is a local HTML
 * document; a link tapped in it leaves the list: it is handed to the system (browser, dialer,
 * mail, or the app itself for its own deep links) instead of replacing the answer in place.
 * [kind] 0 is the one variant the list uses.
 */
public final class FaqWebViewClient extends WebViewClient {
    public final RecyclerView.Adapter<?> adapter;
    public final int kind;

    public FaqWebViewClient(RecyclerView.Adapter<?> adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return openOutside(view, request.getUrl());
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return openOutside(view, Uri.parse(url));
    }

    private boolean openOutside(WebView view, Uri uri) {
        Context context = view.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Nothing on the device opens this link: the tap does nothing.
        }
        return true;
    }
}
