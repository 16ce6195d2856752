/*
 * Supplies the per-position swipe and drag rules that SwipeActionCallback reads, and receives its
 * move and swipe results by adapter position.
 */
package app.ui.swipe;

import java.util.List;

public interface SwipeStateProvider {
    boolean isLeftSwipeEnabled();

    boolean isSwipeBlocked(Integer position);

    boolean onItemMoved(int fromPosition, int toPosition);

    void reset();

    void setPendingPosition(int position);

    void setSwipeState(int state);

    List getLockedPositions();

    List getEnabledPositions();

    List getEditablePositions();

    int getIconSize();
}
