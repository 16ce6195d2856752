/*
 * A BaseStateAdapter whose initial state is an IdleState built with false.
 */
package app.ui.adapters;

import app.flow.BaseStateAdapter;
import app.flow.IdleState;

public final class DefaultLoadStateAdapter extends BaseStateAdapter {

    public DefaultLoadStateAdapter() {
        state = new IdleState(false);
    }

}
