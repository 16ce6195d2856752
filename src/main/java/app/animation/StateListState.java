package app.animation;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * The shared state of a state-list drawable: its child drawables and, per child, the view
 * states (state sets) that select it. A copy made from another state shares its children.
 */
public abstract class StateListState extends Drawable.ConstantState {
    public Drawable[] children;
    public int[][] stateSets;

    public StateListState(StateListState original, Drawable owner, Resources resources) {
        if (original != null && original.children != null) {
            this.children = original.children;
        } else {
            this.children = new Drawable[0];
        }
    }

    @Override
    public int getChangingConfigurations() {
        int configurations = 0;
        for (Drawable child : this.children) {
            if (child != null) {
                configurations |= child.getChangingConfigurations();
            }
        }
        return configurations;
    }
}
