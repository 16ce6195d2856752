/*
 * Handles several LiveData streams for FastPayActivity, with one branch per type code fixed at
 * construction. Type 0 takes a Boolean connection state, type 1 a city String and type 3 an
 * OperationItem. Types 4, 5 and every other code take a list of WorkInfo. The connection branch
 * updates the server-connect view model and the global network flag, and the city branch stores
 * the city and refreshes the title. The operation branch maps a payment status to the waiting
 * screen, the error screen, a reset or handleOperation. The work branches push work states into
 * the virtual-card view model under a session id.
 */
package app.ui2;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LifecycleOwnerKt;
import app.host.session.DimensionUtils;
import app.ui.PayWaitingFragment;
import app.ui.VirtualCardFragment;
import app.common.CommonUtils;
import androidx.work.WorkInfo;
import virtualcard.workmanager.SessionIds;

import java.util.List;

import ru.cyvezo.transport.App;
import ru.cyvezo.transport.R;
import ru.cyvezo.transport.activity.FastPayActivity;
import ru.cyvezo.transport.activity.ServerConnectViewModel;
import ru.cyvezo.transport.api.models.operation.OperationItem;

public final class FastPayObserver implements Observer {
    /**
     * The value cast in onChanged depends on this code, so pairing an observer with the wrong
     * stream throws ClassCastException. Type 2 has no case of its own and falls to the default
     * work-list branch.
     */
    public final int type;
    public final FastPayActivity activity;

    public FastPayObserver(FastPayActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onChanged(Object value) {
        int type = this.type;
        FastPayActivity activity = this.activity;
        switch (type) {
            case 0:
                {
                    Boolean connected = (Boolean) value;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // A null value throws here instead of being ignored.
                    Intrinsics.checkNotNull(connected);
                    // The branch acts only when the value is true and the activity is resumed; any
                    // other update is dropped, not deferred.
                    if (connected && activity.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                        ServerConnectViewModel viewModel = (ServerConnectViewModel) activity.getServerConnectViewModel();
                        viewModel.firstLaunch = false;
                        viewModel.connecting.setValue(Boolean.FALSE);
                        // Sets a process-wide static that other code reads.
                        App.isNetworkAllowed = true;
                        try {
                            Fragment optionsFragment = activity.optionsFragment;
                            // The check button is reset only while the options fragment is
                            // visible, and any exception from it is swallowed so the observer
                            // keeps running.
                            if (optionsFragment != null && optionsFragment.isVisible()) {
                                VirtualCardFragment virtualCardFragment = activity.optionsFragment;
                                if (virtualCardFragment != null) {
                                    virtualCardFragment.updateCheckButton(false);
                                }
                            }
                        } catch (Exception e) {}
                    }
                    return;
                }
            case 1:
                {
                    String city = (String) value;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    Intrinsics.checkNotNull(city);
                    // The city is stored even when the title below is not refreshed.
                    activity.city = city;
                    Fragment optionsFragment = activity.optionsFragment;
                    // Returns only when the options fragment is null or is neither visible, in
                    // layout nor resumed; any one of those three lets the title update run.
                    if (optionsFragment == null || !optionsFragment.isVisible()) {
                        Fragment laidOutFragment = activity.optionsFragment;
                        if (laidOutFragment == null || !laidOutFragment.isInLayout()) {
                            Fragment resumedFragment = activity.optionsFragment;
                            if (resumedFragment == null || !resumedFragment.isResumed()) {
                                return;
                            }
                        }
                    }
                    // The title uses the fixed virtual-card string, not the received city.
                    String string = activity.getString(R.string.appBarTitleVirtualCard);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    activity.setCityTitle(string);
                    return;
                }
            case 3:
                {
                    OperationItem item = (OperationItem) value;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    // A null item is ignored.
                    if (item != null) {
                        Intrinsics.checkNotNullParameter("GoToPay_OP_" + item.getStatus(), "msg");
                        int status = item.getStatus();
                        // Status routing: 0, 2 and 3 wait, 1 depends on mode and format, 100 shows
                        // the error screen and 200 resets. 101–103, 201, 202 and every unlisted
                        // value cancel the timer and call handleOperation.
                        if (status != 0) {
                            if (status == 1) {
                                // For status 1, waiting continues only if mode is neither 1 nor 2
                                // and format is not 1. For example, mode 0 with format 0 waits,
                                // while mode 2 cancels the timer and resets.
                                if (item.getMode() != 1 && item.getMode() != 2 && item.getFormat() != 1) {
                                    Fragment topUpFragment = activity.topUpFragment;
                                    // Skips the launch when the waiting fragment is already on
                                    // screen, so a second one is not stacked.
                                    if (topUpFragment != null && topUpFragment.isVisible()) {
                                        return;
                                    }
                                    // Runs in the activity's lifecycle scope, so the launch is
                                    // cancelled when the activity is destroyed.
                                    DimensionUtils.launch(LifecycleOwnerKt.getLifecycleScope(activity), null, null, new PayWaitingLauncher(activity, null), 3);
                                    return;
                                }
                                PayWaitingFragment topUpFragment = activity.topUpFragment;
                                if (topUpFragment != null) {
                                    // The timer is stopped before the reset so it cannot fire
                                    // after the screen changes.
                                    topUpFragment.cancelTimer();
                                }
                                FastPayActivity.reset(activity, true, false, false, 30);
                                return;
                            }
                            if (status != 2 && status != 3) {
                                switch (status) {
                                    case 100:
                                        {
                                            PayWaitingFragment topUpFragment = activity.topUpFragment;
                                            if (topUpFragment != null) {
                                                topUpFragment.cancelTimer();
                                            }
                                            Fragment receiptFragment = activity.receiptFragment;
                                            // No error screen is launched while the receipt
                                            // fragment is visible.
                                            if (receiptFragment != null && receiptFragment.isVisible()) {
                                                return;
                                            }
                                            DimensionUtils.launch(LifecycleOwnerKt.getLifecycleScope(activity), null, null, new ShowPayErrorSuspend(activity, null), 3);
                                            return;
                                        }
                                    case 101:
                                    case 102:
                                    case 103:
                                        // These statuses break out to the shared cancel-and-handle
                                        // path below.
                                        break;
                                    default:
                                        switch (status) {
                                            case 200:
                                                {
                                                    PayWaitingFragment topUpFragment = activity.topUpFragment;
                                                    if (topUpFragment != null) {
                                                        topUpFragment.cancelTimer();
                                                    }
                                                    FastPayActivity.reset(activity, true, false, false, 30);
                                                    return;
                                                }
                                            case 201:
                                            case 202:
                                                break;
                                            default:
                                                {
                                                    PayWaitingFragment topUpFragment = activity.topUpFragment;
                                                    if (topUpFragment != null) {
                                                        topUpFragment.cancelTimer();
                                                    }
                                                    // Unlisted statuses from 104 upward, other than
                                                    // 200–202, end here, with the same effect as the
                                                    // shared path.
                                                    activity.handleOperation(item.getId(), null);
                                                    return;
                                                }
                                        }
                                        break;
                                }
                                // Reached only for 101–103, 201 and 202.
                                PayWaitingFragment topUpFragment = activity.topUpFragment;
                                if (topUpFragment != null) {
                                    topUpFragment.cancelTimer();
                                }
                                activity.handleOperation(item.getId(), null);
                                return;
                            }
                        }
                        // Statuses 0, 2 and 3 keep waiting for the payment.
                        Fragment topUpFragment = activity.topUpFragment;
                        // Waiting is launched only if the top-up fragment is missing or hidden.
                        if (topUpFragment == null || !topUpFragment.isVisible()) {
                            DimensionUtils.launch(LifecycleOwnerKt.getLifecycleScope(activity), null, null, new PayWaitingLauncher(activity, null), 3);
                        }
                    }
                    return;
                }
            case 4:
                {
                    // Work for the primary session.
                    List list = (List) value;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    if (list != null && !list.isEmpty()) {
                        Intrinsics.checkNotNull(list);
                        for (WorkInfo entry : (List<WorkInfo>) list) {
                            String sessionId = SessionIds.primarySessionId();
                            String cardId = String.valueOf(entry.getId());
                            // WorkInfo.State is ordered ENQUEUED, RUNNING, SUCCEEDED, FAILED,
                            // BLOCKED, CANCELLED, so adding one maps them to 1–6. For example,
                            // ENQUEUED gives 1 and CANCELLED gives 6.
                            int state = entry.getState().ordinal() + 1;
                            Intrinsics.checkNotNullParameter(sessionId + " | " + cardId + ": " + CommonUtils.stateToNameStrict(state), "msg");
                            // One update is sent per entry in list order, all under the same
                            // primary session id.
                            activity.getVirtualCardViewModel().updateWorkState(state, SessionIds.primarySessionId());
                        }
                    } else {
                        Intrinsics.checkNotNullParameter(SessionIds.primarySessionId() + " | EMPTY", "msg");
                        // A null or empty list reports 6, the same code a CANCELLED entry
                        // produces.
                        activity.getVirtualCardViewModel().updateWorkState(6, SessionIds.primarySessionId());
                    }
                    return;
                }
            case 5:
                {
                    // Same handling as type 4, but under the secondary session id.
                    List list = (List) value;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    if (list != null && !list.isEmpty()) {
                        Intrinsics.checkNotNull(list);
                        for (WorkInfo entry : (List<WorkInfo>) list) {
                            String sessionId = SessionIds.secondarySessionId();
                            String cardId = String.valueOf(entry.getId());
                            int state = entry.getState().ordinal() + 1;
                            Intrinsics.checkNotNullParameter(sessionId + " | " + cardId + ": " + CommonUtils.stateToNameStrict(state), "msg");
                            activity.getVirtualCardViewModel().updateWorkState(state, SessionIds.secondarySessionId());
                        }
                    } else {
                        Intrinsics.checkNotNullParameter(SessionIds.secondarySessionId() + " | EMPTY", "msg");
                        activity.getVirtualCardViewModel().updateWorkState(6, SessionIds.secondarySessionId());
                    }
                    return;
                }
            default:
                {
                    // Used for type 2 and any unlisted code, under the default session id.
                    List list = (List) value;
                    Intrinsics.checkNotNullParameter(activity, "this$0");
                    if (list != null && !list.isEmpty()) {
                        Intrinsics.checkNotNull(list);
                        for (WorkInfo entry : (List<WorkInfo>) list) {
                            String sessionId = SessionIds.defaultSessionId();
                            String cardId = String.valueOf(entry.getId());
                            int state = entry.getState().ordinal() + 1;
                            Intrinsics.checkNotNullParameter(sessionId + " | " + cardId + ": " + CommonUtils.stateToNameStrict(state), "msg");
                            activity.getVirtualCardViewModel().updateWorkState(state, SessionIds.defaultSessionId());
                        }
                    } else {
                        Intrinsics.checkNotNullParameter(SessionIds.defaultSessionId() + " | EMPTY", "msg");
                        activity.getVirtualCardViewModel().updateWorkState(6, SessionIds.defaultSessionId());
                    }
                    return;
                }
        }
    }
}
