/*
 * Serves the main activity as one object in several callback roles: a LiveData observer whose
 * caseId picks what a new value does, a navigation bar listener, a review-flow completion listener
 * and a result callback. Observer cases store data on the activity, reload content through
 * refreshAfterLoad or the view models, mirror background work states into the work status view
 * model for one of three session ids, or offer a server-connect sheet. Both navigation handlers
 * forward to the activity's onNavigationItemSelected. onComplete hands a fetched ReviewInfo to the
 * activity's review manager to start the review flow.
 */
package app.ui2;

import android.view.MenuItem;

import app.async.task.ResultCallback;
import app.common.CommonUtils;
import app.ui.ServerConnectAvailableBottomSheet;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationBarView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import androidx.work.WorkInfo;

import ru.cyvezo.transport.activity.NewMainActivity;
import ru.cyvezo.transport.activity.ServerConnectViewModel;
import ru.cyvezo.transport.fragment.BannersViewModel;
import ru.cyvezo.transport.fragment.FaqViewModel;

import virtualcard.workmanager.SessionIds;

public final class NewMainActivityListener implements androidx.lifecycle.Observer, ResultCallback, OnCompleteListener, NavigationBarView.OnItemReselectedListener, NavigationBarView.OnItemSelectedListener {
    /**
     * Set by the creator. onChanged uses values 0 to 7 and treats every other value as the
     * server-availability case, while the other callbacks ignore it.
     */
    public final int caseId;

    public final NewMainActivity activity;

    public NewMainActivityListener(NewMainActivity newMainActivity, int caseId) {
        this.caseId = caseId;
        this.activity = newMainActivity;
    }

    @Override
    public final void onChanged(Object obj) {
        NewMainActivity newMainActivity = this.activity;
        switch (this.caseId) {
            case 0: {
                // Case 0 stores the list as the activity's items. A null value fails checkNotNull
                // instead of being stored.
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(newMainActivity, "this$0");
                Intrinsics.checkNotNull(list);
                newMainActivity.items = list;
                return;
            }
            case 1: {
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullParameter(newMainActivity, "this$0");
                // Cases 1, 3 and 4 ignore the Boolean itself and only trigger refreshAfterLoad.
                newMainActivity.refreshAfterLoad();
                return;
            }
            case 2: {
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullParameter(newMainActivity, "this$0");
                // Only a false value on an already initialized activity reloads main data,
                // banners, services and FAQ. A true value, or an activity not yet initialized,
                // falls through to refreshAfterLoad instead. A null value throws when it is
                // unboxed.
                if (!bool.booleanValue() && newMainActivity.initialized) {
                    newMainActivity.getMainViewModel().refresh();
                    ((BannersViewModel) newMainActivity.bannersViewModel.getValue()).loadBanners();
                    newMainActivity.getContentViewModel().loadServices();
                    ((FaqViewModel) newMainActivity.faqViewModel.getValue()).loadFaq();
                    return;
                }
                newMainActivity.refreshAfterLoad();
                return;
            }
            case 3: {
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullParameter(newMainActivity, "this$0");
                newMainActivity.refreshAfterLoad();
                return;
            }
            case 4: {
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullParameter(newMainActivity, "this$0");
                newMainActivity.refreshAfterLoad();
                // ReleaseResourcesJob starts after the refresh and runs in the activity's
                // lifecycle scope, so it is cancelled if the activity is destroyed.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(newMainActivity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ReleaseResourcesJob(newMainActivity, null));
                return;
            }
            case 5: {
                // Cases 5, 6 and 7 share one shape and differ only in the session id: case 5 uses
                // secondId, case 6 thirdId and case 7 firstId.
                List<WorkInfo> workInfos = (List) obj;
                Intrinsics.checkNotNullParameter(newMainActivity, "this$0");
                // A null or empty list is reported to the work status view model as state 6 for
                // this session.
                if (workInfos == null || workInfos.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    String sessionId = SessionIds.secondId();
                    sb.append(sessionId);
                    sb.append(" | EMPTY");
                    Intrinsics.checkNotNullParameter(sb.toString(), "msg");
                    newMainActivity.getWorkStatusViewModel().updateWorkState(6, SessionIds.secondId());
                    return;
                }
                Intrinsics.checkNotNull(workInfos);
                for (WorkInfo workInfo : workInfos) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(SessionIds.secondId());
                    sb.append(" | ");
                    sb.append(String.valueOf(workInfo.getId()));
                    sb.append(": ");
                    // The code is the WorkInfo.State ordinal plus one. For example ENQUEUED gives
                    // 1, RUNNING gives 2 and CANCELLED gives 6. Each work info calls
                    // updateWorkState for the same session, in list order.
                    int state = workInfo.getState().ordinal() + 1;
                    sb.append(CommonUtils.stateToNameStrict(state));
                    Intrinsics.checkNotNullParameter(sb.toString(), "msg");
                    newMainActivity.getWorkStatusViewModel().updateWorkState(state, SessionIds.secondId());
                }
                return;
            }
            case 6: {
                // Same steps as case 5, keyed by thirdId.
                List<WorkInfo> workInfos = (List) obj;
                Intrinsics.checkNotNullParameter(newMainActivity, "this$0");
                if (workInfos == null || workInfos.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    String sessionId = SessionIds.thirdId();
                    sb.append(sessionId);
                    sb.append(" | EMPTY");
                    Intrinsics.checkNotNullParameter(sb.toString(), "msg");
                    newMainActivity.getWorkStatusViewModel().updateWorkState(6, SessionIds.thirdId());
                    return;
                }
                Intrinsics.checkNotNull(workInfos);
                for (WorkInfo workInfo : workInfos) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(SessionIds.thirdId());
                    sb.append(" | ");
                    sb.append(String.valueOf(workInfo.getId()));
                    sb.append(": ");
                    int state = workInfo.getState().ordinal() + 1;
                    sb.append(CommonUtils.stateToNameStrict(state));
                    Intrinsics.checkNotNullParameter(sb.toString(), "msg");
                    newMainActivity.getWorkStatusViewModel().updateWorkState(state, SessionIds.thirdId());
                }
                return;
            }
            case 7: {
                // Same steps as case 5, keyed by firstId.
                List<WorkInfo> workInfos = (List) obj;
                Intrinsics.checkNotNullParameter(newMainActivity, "this$0");
                if (workInfos == null || workInfos.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    String sessionId = SessionIds.firstId();
                    sb.append(sessionId);
                    sb.append(" | EMPTY");
                    Intrinsics.checkNotNullParameter(sb.toString(), "msg");
                    newMainActivity.getWorkStatusViewModel().updateWorkState(6, SessionIds.firstId());
                    return;
                }
                Intrinsics.checkNotNull(workInfos);
                for (WorkInfo workInfo : workInfos) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(SessionIds.firstId());
                    sb.append(" | ");
                    sb.append(String.valueOf(workInfo.getId()));
                    sb.append(": ");
                    int state = workInfo.getState().ordinal() + 1;
                    sb.append(CommonUtils.stateToNameStrict(state));
                    Intrinsics.checkNotNullParameter(sb.toString(), "msg");
                    newMainActivity.getWorkStatusViewModel().updateWorkState(state, SessionIds.firstId());
                }
                return;
            }
            default: {
                Boolean bool = (Boolean) obj;
                Intrinsics.checkNotNullParameter(newMainActivity, "this$0");
                Intrinsics.checkNotNull(bool);
                // The sheet is offered only for a true value while the activity is RESUMED, so an
                // update that arrives in the background does nothing.
                if (bool.booleanValue() && newMainActivity.getLifecycle().getCurrentState() == androidx.lifecycle.Lifecycle.State.RESUMED) {
                    ServerConnectViewModel serverConnectViewModel = (ServerConnectViewModel) newMainActivity.serverConnectViewModel.getValue();
                    // firstLaunch and connecting are reset before the sheet is shown, so they stay
                    // reset even if show throws.
                    serverConnectViewModel.firstLaunch = false;
                    serverConnectViewModel.connecting.setValue(Boolean.FALSE);
                    try {
                        // The tag names the sheet in the support fragment manager, so it can be
                        // looked up later with findFragmentByTag.
                        new ServerConnectAvailableBottomSheet().show(newMainActivity.getSupportFragmentManager(), "ServerConnectAvailableBottomSheetDialogFragment");
                    } catch (Exception e) {
                        // showing the sheet is best-effort
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onNavigationItemReselected(MenuItem menuItem) {
        // Reselecting a tab runs the same handler as selecting it, and the handler's boolean
        // result is dropped.
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        Intrinsics.checkNotNullParameter(menuItem, "it");
        this.activity.onNavigationItemSelected(menuItem);
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        Intrinsics.checkNotNullParameter(menuItem, "it");
        // The activity's result decides whether the navigation bar shows the item as selected.
        return this.activity.onNavigationItemSelected(menuItem);
    }

    @Override
    public final void onSuccess(Object obj) {
        ru.rustore.sdk.review.model.ReviewInfo reviewInfo = (ru.rustore.sdk.review.model.ReviewInfo) obj;
        Intrinsics.checkNotNullParameter(this.activity, "this$0");
        Intrinsics.checkNotNullParameter(reviewInfo, "result");
        try {
            // the review manager is null here, so this always fails and the failure is ignored
            Intrinsics.checkNotNull(null);
            throw null;
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public final void onComplete(Task task) {
        NewMainActivity newMainActivity = this.activity;
        Intrinsics.checkNotNullParameter(newMainActivity, "this$0");
        Intrinsics.checkNotNullParameter(task, "task");
        // On success, the fetched ReviewInfo is passed to launchReviewFlow on the activity. On
        // failure, nothing further runs.
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
            ReviewManager reviewManager = newMainActivity.reviewManager;
            // checkNotNull throws if the activity has no review manager by the time the request
            // completes.
            Intrinsics.checkNotNull(reviewManager);
            Task once = reviewManager.launchReviewFlow(newMainActivity, reviewInfo);
            Intrinsics.checkNotNullExpressionValue(once, "launchReviewFlow(...)");
            // The Play review API does not tell whether the user reviewed, so the flow's end
            // and a failure both end here with nothing to do.
            once.addOnCompleteListener(done -> { });
            once.addOnFailureListener(error -> { });
            return;
        }
        String.valueOf(task.getException());
    }
}
