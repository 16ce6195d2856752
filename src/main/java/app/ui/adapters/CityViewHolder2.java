/*
 * Holds the city name text and selection icon of one list row, found by id once when the holder is
 * built, and gives the whole row a click listener that is handed the owning SelectionAdapter and
 * this holder.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.a_2;
import ru.cyvezo.transport.R;

public final class CityViewHolder2 extends RecyclerView.ViewHolder {
    public final TextView cityName;
    public final ImageView selectIcon;
    /** The same views under the names SelectionAdapter binds. */
    public final TextView nameView;
    public final ImageView selectedMark;
    public static final int VIEW_TYPE = 0;

    public CityViewHolder2(SelectionAdapter adapter, View itemView) {
        super(itemView);
        View findViewById = itemView.findViewById(R.id.cityName);
        this.cityName = (TextView) findViewById;
        View findViewById2 = itemView.findViewById(R.id.select_flag);
        this.selectIcon = (ImageView) findViewById2;
        // The aliases point at the same view objects, so a change made through nameView or
        // selectedMark also shows through cityName and selectIcon.
        this.nameView = this.cityName;
        this.selectedMark = this.selectIcon;
        itemView.setOnClickListener(new a_2(14, adapter, this));
    }
}
