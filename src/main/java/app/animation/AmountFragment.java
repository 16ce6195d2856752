package app.animation;

import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

/**
 * The drawable of an AnimatedDrawableState: each child is shown for the view states its state set
 * names (a child without a state set matches any state).
 */
public final class AmountFragment extends StateListDrawable {
    public final AnimatedDrawableState state;

    public AmountFragment(AnimatedDrawableState state, Resources resources) {
        this.state = state;
        if (state != null && state.children != null) {
            for (int i = 0; i < state.children.length; i++) {
                if (state.children[i] == null) {
                    continue;
                }
                int[] stateSet = state.stateSets != null && i < state.stateSets.length ? state.stateSets[i] : null;
                addState(stateSet != null ? stateSet : StateSet.WILD_CARD, state.children[i]);
            }
        }
    }
}
