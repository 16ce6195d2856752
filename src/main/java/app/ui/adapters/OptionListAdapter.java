/*
 * Shows a list of strings as single-choice rows and marks the one equal to selectedId. viewType 0
 * uses the feedback_item layout with FeedbackNameViewHolder. Any other value uses language_item
 * with LanguageViewHolder, and binding follows the same split. Both modes count and mark rows the
 * same way.
 */
package app.ui.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import app.common.CommonUtils;
import kotlin.jvm.functions.Function1;
import ru.cyvezo.transport.R;

public final class OptionListAdapter extends RecyclerView.Adapter {
    public final String selectedId;
    public final List options;
    public Function1 onItemClick;
    /**
     * Fixed at construction; it decides the layout, the holder class and the cast in binding, so a
     * holder made in one mode cannot be bound in the other.
     */
    public final int viewType;

    public OptionListAdapter(String str, int i, List list) {
        super();
        this.viewType = i;
        // Both branches store the same two fields, so the mode changes nothing here beyond
        // viewType.
        switch (i) {
            case 1:
                this.options = list;
                this.selectedId = str;
                return;
            default:
                this.options = list;
                this.selectedId = str;
                return;
        }
    }

    @Override
    public int getItemCount() {
        switch (this.viewType) {
            case 0:
                return this.options.size();
            default:
                return this.options.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // i3 starts as INVISIBLE (4) and becomes VISIBLE (0) only for the selected option, so
        // unselected rows keep the icon's space.
        int i2 = 0;
        int i3 = 4;
        switch (this.viewType) {
            case 0:
                FeedbackNameViewHolder feedbackNameViewHolder = (FeedbackNameViewHolder) holder;
                String str = (String) this.options.get(i);
                String value = this.selectedId;
                feedbackNameViewHolder.nameText.setText(str);
                ImageView imageView = feedbackNameViewHolder.selectIcon;
                // areEqual accepts nulls; a null selectedId matches only a null option, and
                // options ["A", "B"] with selectedId "B" mark only row 1.
                if (Intrinsics.areEqual(str, value)) {
                    i3 = 0;
                }
                imageView.setVisibility(i3);
                return;
            default:
                // Every viewType other than 0 lands here, including 1.
                LanguageViewHolder languageViewHolder = (LanguageViewHolder) holder;
                String str2 = (String) this.options.get(i);
                String value2 = this.selectedId;
                languageViewHolder.languageName.setText(str2);
                ImageView imageView2 = languageViewHolder.flagImage;
                if (Intrinsics.areEqual(str2, value2)) {
                    i3 = i2;
                }
                imageView2.setVisibility(i3);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        switch (this.viewType) {
            case 0:
                View inflateView = CommonUtils.inflateView(parent, "parent", R.layout.feedback_item, parent, false);
                return new FeedbackNameViewHolder(this, inflateView);
            default:
                // The holder class made here must match the cast in onBindViewHolder for the same
                // viewType.
                View inflateView2 = CommonUtils.inflateView(parent, "parent", R.layout.language_item, parent, false);
                return new LanguageViewHolder(this, inflateView2);
        }
    }

    /** The options as shown, under the name the shared click listener reads. */
    public final List getItems() {
        return this.options;
    }
}
