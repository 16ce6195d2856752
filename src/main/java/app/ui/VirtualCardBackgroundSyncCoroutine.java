/*
 * Keeps periodic background updating of virtual cards in step with whether the user has any. When
 * the card list is non-empty, it builds input data and a periodic request for
 * VirtualCardBackgroundUpdateWorkManager. The data holds "magic" and "pk" entries when the PIN is
 * secure and is empty otherwise. The request repeats hourly, carries the session work tag, and is
 * enqueued as unique work under that tag with the KEEP policy. When the list is empty, it cancels
 * all work with that tag and removes four background-check entries from the "settings" store. Any
 * exception in that branch is ignored.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;
import androidx.work.impl.WorkContinuationImpl;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.CancelWorkRunnable;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import app.core.AppCore;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.host.session.WorkSpecBuilder;
import virtualcard.workmanager.SessionIds;
import kotlinx.coroutines.CoroutineScope;
import app.common2.SettingsStore;
import app.common2.SettingsStore2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import androidx.work.PeriodicWorkRequest;
import androidx.work.ExistingWorkPolicy;
import app.work.VirtualCardBackgroundWorkBuilder;
import app.work.VirtualCardsWorkData;
import app.work.WorkLog;
import app.work.WorkRequestBuilder;
import ru.cyvezo.transport.fragment.VirtualCardViewModel;
import ru.cyvezo.transport.workmanager.VirtualCardBackgroundUpdateWorkManager;

public final class VirtualCardBackgroundSyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VirtualCardViewModel viewModel;

    public VirtualCardBackgroundSyncCoroutine(VirtualCardViewModel virtualCardViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = virtualCardViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VirtualCardBackgroundSyncCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VirtualCardBackgroundSyncCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        VirtualCardsWorkData workData;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // A non-empty card list schedules the work, and an empty list cancels it.
        if (!((Collection) this.viewModel.cityExport.virtualCipurseCardWorker.getUserCardsList()).isEmpty()) {
            VirtualCardViewModel.shouldShowBackgroundWarning();
            SettingsStore2 settingsStore2 = SettingsStore.store;
            // Only the PIN-secure path puts values into the work data.
            if (SettingsStore2.isPinSecure()) {
                HashMap hashMap = new HashMap();
                hashMap.put("magic", AppCore.getMagicKey());
                String str = SettingsStore.mode;
                // A null mode is stored as an empty string, so the map never holds null.
                if (str == null) {
                    str = "";
                }
                hashMap.put("pk", str);
                workData = new VirtualCardsWorkData(hashMap);
                VirtualCardsWorkData.build(workData);
            } else {
                HashMap hashMap2 = new HashMap();
                workData = new VirtualCardsWorkData(hashMap2);
                VirtualCardsWorkData.build(workData);
            }
            // A repeat interval of one hour.
            TimeUnit timeUnit = TimeUnit.HOURS;
            Intrinsics.checkNotNullParameter(timeUnit, "repeatIntervalTimeUnit");
            WorkRequestBuilder workRequestBuilder = new VirtualCardBackgroundWorkBuilder(VirtualCardBackgroundUpdateWorkManager.class);
            WorkSpecBuilder workSpecBuilder = workRequestBuilder.spec;
            // 1 hour converts to 3,600,000 ms.
            long millis = timeUnit.toMillis(1L);
            workSpecBuilder.getClass();
            // Clamp the interval to at least 15 minutes and the flex to at least 5 minutes.
            long minInterval = 900000L;
            if (millis < 900000L) {
                WorkLog.log().getClass();
            }
            long interval;
            // The interval is raised to at least 900,000 ms. An hour, 3,600,000 ms, is already
            // above that, so it stays 3,600,000.
            if (millis < 900000L) {
                interval = 900000L;
            } else {
                interval = millis;
            }
            if (millis < 900000L) {
                millis = 900000L;
            }
            if (interval < 900000L) {
                WorkLog.log().getClass();
            }
            // The check repeats the same floor, so the interval stays at least 900,000 ms.
            workSpecBuilder.intervalMillis = interval >= 900000L ? interval : minInterval;
            if (millis < 300000L) {
                WorkLog.log().getClass();
            }
            if (millis > workSpecBuilder.intervalMillis) {
                WorkLog.log().getClass();
            }
            // The flex is clamped between 300,000 ms and the interval. With millis at 3,600,000
            // the flex equals the full hour.
            workSpecBuilder.flexMillis = kotlin.ranges.RangesKt.coerceIn(millis, 300000L, workSpecBuilder.intervalMillis);
            String viewModelTag = SessionIds.getWorkTag();
            Intrinsics.checkNotNullParameter(viewModelTag, "tag");
            // This tag is what the cancel branch later looks up.
            workRequestBuilder.tags.add(viewModelTag);
            workRequestBuilder.spec.inputData = workData;
            PeriodicWorkRequest request = (PeriodicWorkRequest) workRequestBuilder.build();
            WorkManagerImpl workManager = WorkManagerImpl.getInstance(AppCore.getAppContext());
            String viewModelTag2 = SessionIds.getWorkTag();
            workManager.getClass();
            // Unique work named by the tag. Under KEEP, an already-enqueued request with that name
            // is kept and this one is dropped, so repeated calls do not reset the schedule.
            new WorkContinuationImpl(workManager, viewModelTag2, ExistingWorkPolicy.KEEP, Collections.singletonList(request)).enqueue();
        } else {
            try {
                WorkManagerImpl workManager2 = WorkManagerImpl.getInstance(AppCore.getAppContext());
                String viewModelTag3 = SessionIds.getWorkTag();
                workManager2.getClass();
                // Cancellation is queued onto WorkManager's task executor, so it finishes after
                // this method returns.
                CancelWorkRunnable cancelRunnable = CancelWorkRunnable.forTag(viewModelTag3, workManager2);
                workManager2.getWorkTaskExecutor().executeOnTaskThread(cancelRunnable);
                // Clears the stored background-check and warning entries along with the cancelled
                // work.
                SettingsStore.remove("settings", "virtual-card-last-background-check");
                SettingsStore.remove("settings", "virtual-card-background-warning-required");
                SettingsStore.remove("settings", "virtual-card-last-background-warning");
                SettingsStore.remove("settings", "virtual-card-background-warning-required-counter");
            } catch (Exception unused) {
            }
        }
        return Unit.INSTANCE;
    }
}
