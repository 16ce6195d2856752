package decoration;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

/**
 * What one frame of a swiped row needs to draw its background and icon: the canvas and row, how
 * far it moved (dX, negative to the left), and the colours, icons and tints of each side.
 * A colour or icon id of 0 draws nothing on that side; a null tint keeps the icon's colours.
 */
public final class SwipeDecorator {
    public Canvas canvas;
    public RecyclerView recyclerView;
    public RecyclerView.ViewHolder viewHolder;
    public float dX;
    public int actionState;
    public int iconMargin;
    public int iconSize;
    public int leftSwipeBackgroundColor;
    public int leftSwipeIconId;
    public Integer leftSwipeIconTint;
    public int rightSwipeBackgroundColor;
    public int rightSwipeIconId;
    public Integer rightSwipeIconTint;
}
