/*
 * Lists FAQ entries as expandable rows: each row shows the question as parsed HTML and the answer
 * in a WebView that is visible only while the entry is in expandedFaqs. Row count and binding read
 * displayedFaqs rather than faqs, so the list shows nothing until displayedFaqs holds entries.
 * Taps on the question or the arrow go to FaqToggleListener along with the holder, the entry and
 * its position.
 */
package app.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

import app.core.AppCore;

import androidx.core.text.HtmlCompat;

import app.common.CommonUtils;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.cyvezo.transport.R;
import ru.cyvezo.transport.api.models.faq.Faq;
import ru.cyvezo.transport.utils.WebViewHelper;

public final class FaqAdapter extends RecyclerView.Adapter {
    public final List faqs;
    public List displayedFaqs;
    /**
     * Entries whose answers are open. Membership is tested with equals, so an entry counts as open
     * when an equal Faq is in this list.
     */
    public final ArrayList expandedFaqs;
    /**
     * Set when the adapter is attached to a RecyclerView and null before that.
     */
    public RecyclerView recyclerView;

    public FaqAdapter(final List faqs) {
        this.faqs = faqs;
        this.displayedFaqs = new ArrayList();
        this.expandedFaqs = new ArrayList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View inflateView = CommonUtils.inflateView(parent, "parent", R.layout.faq_item, parent, false);
        return new FaqViewHolder(this, inflateView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final FaqViewHolder faqViewHolder = (FaqViewHolder)holder;
        final Faq faq = (Faq) this.displayedFaqs.get(position);
        faqViewHolder.question.setText(HtmlCompat.fromHtml(faq.getTitle(), 0));
        final WebSettings settings = faqViewHolder.webView.getSettings();
        settings.setDefaultFontSize(14);
        // The answer HTML is wrapped by WebViewHelper and loaded with the app's asset folder as
        // the base URL, so relative references inside it resolve against bundled assets.
        final String formatHtmlData = WebViewHelper.INSTANCE.formatHtmlData(faq.getAnswer());
        // Reset to the collapsed arrow first, because a recycled holder may still show another
        // entry's state.
        faqViewHolder.openFlag.setImageDrawable(ContextCompat.getDrawable(AppCore.getAppContext(), R.drawable.ic_expand_more));
        faqViewHolder.webView.loadDataWithBaseURL("file:///android_asset/", formatHtmlData, "text/html", "UTF-8", null);
        // Linear scan of expandedFaqs for this entry; its cost grows with the number of open
        // answers.
        final Iterator iterator = this.expandedFaqs.iterator();
        boolean equal;
        while (true) {
            if (iterator.hasNext()) {
                if (Intrinsics.areEqual((Faq) iterator.next(), faq)) {
                    equal = true;
                    break;
                }
                continue;
            }
            else {
                equal = false;
                break;
            }
        }
        if (equal) {
            faqViewHolder.openFlag.setImageDrawable(ContextCompat.getDrawable(AppCore.getAppContext(), R.drawable.ic_expand_less));
            faqViewHolder.webView.setVisibility(0);
            faqViewHolder.webFrame.setVisibility(0);
        }
        else {
            faqViewHolder.openFlag.setImageDrawable(ContextCompat.getDrawable(AppCore.getAppContext(), R.drawable.ic_expand_more));
            faqViewHolder.webView.setVisibility(8);
            faqViewHolder.webFrame.setVisibility(8);
        }
        // The plain answer TextView stays hidden in both states, and the WebView carries the
        // answer.
        faqViewHolder.answer.setVisibility(8);
        // The two listeners differ only in their last argument: 0 for the question and 1 for the
        // arrow.
        faqViewHolder.question.setOnClickListener((View.OnClickListener)new FaqToggleListener(faqViewHolder, this, faq, position, 0));
        faqViewHolder.openFlag.setOnClickListener((View.OnClickListener)new FaqToggleListener(faqViewHolder, this, faq, position, 1));
    }

    @Override
    public int getItemCount() {
        return this.displayedFaqs.size();
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }
}
