/*
 * Holds the views of one FAQ row, looked up once from the row layout when the holder is built. The
 * answer WebView gets a FaqWebViewClient built with the owning FaqAdapter and the value 0. The
 * answer TextView is found here as well, but binding keeps it hidden.
 */
package app.ui.adapters;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.cyvezo.transport.R;

public final class FaqViewHolder extends RecyclerView.ViewHolder {
    public final TextView question;
    public final TextView answer;
    public final ImageView openFlag;
    public final WebView webView;
    public final FrameLayout webFrame;

    public FaqViewHolder(final FaqAdapter adapter, final View view) {
        super(view);
        View viewById = view.findViewById(R.id.faqQuestion);
        this.question = (TextView) viewById;
        viewById = view.findViewById(R.id.faqAnswer);
        this.answer = (TextView)viewById;
        viewById = view.findViewById(R.id.open_flag);
        this.openFlag = (ImageView)viewById;
        viewById = view.findViewById(R.id.webView);
        this.webView = (WebView)viewById;
        viewById = view.findViewById(R.id.webFrame);
        this.webFrame = (FrameLayout)viewById;
        this.webView.setWebViewClient(new FaqWebViewClient(adapter, 0));
    }
}
