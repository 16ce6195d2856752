/*
 * Holds a city row's name text and selection mark. nameView and selectedMark point at the same two
 * view objects as cityName and selectFlag. A tap anywhere on the row goes to one listener that
 * receives the owning SelectionAdapter and this holder.
 */
package app.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.a_2;

import ru.cyvezo.transport.R;

public final class CityViewHolder extends RecyclerView.ViewHolder {
    public static final int ZERO_INT = 0;

    public final TextView cityName;
    public final ImageView selectFlag;
    /** The same views under the names SelectionAdapter binds. */
    public final TextView nameView;
    public final ImageView selectedMark;

    public CityViewHolder(final SelectionAdapter owner, View view) {
        super(view);
        View cityName = view.findViewById(R.id.cityName);
        this.cityName = (TextView) cityName;
        View selectFlag = view.findViewById(R.id.select_flag);
        this.selectFlag = (ImageView) selectFlag;
        // Aliases, not copies: changing nameView changes cityName, because both fields hold the
        // same view.
        this.nameView = this.cityName;
        this.selectedMark = this.selectFlag;
        view.setOnClickListener(new a_2(5, owner, this));
    }
}
