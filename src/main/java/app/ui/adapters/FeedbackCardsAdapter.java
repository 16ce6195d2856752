/*
 * Binds a list of feedback cards to rows that show an abbreviated card number, the card name and a
 * colored dot. onCreateViewHolder inflates feedback_card_item into FeedbackCardViewHolders that
 * are tied back to this adapter, and onBindViewHolder fills them by position.
 */
package app.ui.adapters;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.common.CommonUtils;
import app.common2.SettingsStore2;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import ru.cyvezo.transport.R;
import ru.cyvezo.transport.api.models.feedback.FeedbackCardItem;

public final class FeedbackCardsAdapter extends RecyclerView.Adapter {
    /**
     * The given list is kept by reference; the count and binding read it directly, so a change to
     * it shows only after a notify call.
     */
    public final List cards;
    public Function1 onItemClick;

    public FeedbackCardsAdapter(List list) {
        super();
        this.cards = list;
    }

    @Override
    public int getItemCount() {
        return this.cards.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        FeedbackCardViewHolder feedbackCardViewHolder = (FeedbackCardViewHolder) holder;
        FeedbackCardItem feedbackCardItem = (FeedbackCardItem) this.cards.get(i);
        String number = feedbackCardItem.getNumber();

        feedbackCardViewHolder.numberText.setText(SettingsStore2.abbreviate(number, false));
        String name = feedbackCardItem.getName();

        feedbackCardViewHolder.descriptionText.setText(name);
        feedbackCardItem.getType();
        String color = feedbackCardItem.getColor();

        // An empty color string picks the restore drawable; getColor must not return null, because
        // length() is called on it.
        if (color.length() == 0) {
            feedbackCardViewHolder.colorIcon.setImageResource(R.drawable.bg_vcolor_restore);
        } else {
            ImageView imageView = feedbackCardViewHolder.colorIcon;
            String color2 = color;

            // A missing leading # is added, so "FF8800" becomes "#FF8800" for Color.parseColor; a
            // value it cannot parse throws IllegalArgumentException, which is not caught here.
            if (!StringsKt.startsWith(color2, "#", false)) {
                color2 = "#".concat(color2);
            }

            int parseColor = Color.parseColor(color2);
            ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
            // The 1x1 intrinsic size leaves the drawn size of the oval to the ImageView's bounds
            // and scale type.
            shapeDrawable.setIntrinsicHeight(1);
            shapeDrawable.setIntrinsicWidth(1);
            shapeDrawable.getPaint().setColor(parseColor);
            imageView.setImageDrawable(shapeDrawable);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflateView = CommonUtils.inflateView(viewGroup, "parent", R.layout.feedback_card_item, viewGroup, false);
        return new FeedbackCardViewHolder(this, inflateView);
    }

    /** The cards as shown, under the name the shared click listener reads. */
    @SuppressWarnings("unchecked")
    public final List<FeedbackCardItem> getItems() {
        return (List<FeedbackCardItem>) this.cards;
    }
}
