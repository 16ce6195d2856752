package listeners;

import android.content.Intent;
import android.view.View;

import app.ui2.MarketLinkClickListener;
import ru.cyvezo.transport.R;
import ru.cyvezo.transport.activity.BaseActivity;

/**
 * The action button of BaseActivity's shared snackbar. Kind 0 is the "Retry" of the indefinite
 * network error (showNetworkError): the activity is started again from its own intent in a fresh
 * task, so its start sequence (regions, login, data) runs anew. Kind 1 is the button of the Play
 * services warning (showPlayServicesError): the services' store page opens (MarketLinkClickListener).
 */
public final class SnackbarActionListener implements View.OnClickListener {
    public static final int KIND_NETWORK_RETRY = 0;
    public static final int KIND_PLAY_SERVICES = 1;

    public final BaseActivity activity;
    public final int kind;

    public SnackbarActionListener(BaseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The network error is indefinite (duration -2), which BaseActivity.dismissSnackbar leaves
        // showing, so the shared controller is dismissed directly.
        if (activity.snackbar != null) {
            activity.snackbar.dismiss();
        }
        switch (kind) {
            case KIND_NETWORK_RETRY: {
                Intent restart = new Intent(activity.getIntent());
                restart.setClass(activity, activity.getClass());
                restart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(restart);
                activity.overridePendingTransition(R.anim.no_animation, R.anim.no_animation);
                return;
            }
            default: {
                new MarketLinkClickListener(activity, 1).onClick(view);
                return;
            }
        }
    }
}
