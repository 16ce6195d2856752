package push;

import androidx.vectordrawable.graphics.drawable.g_2;
import com.vk.push.common.Logger;
import com.vk.push.common.analytics.AnalyticsSender;

import concurrency.CoroutineScope2;

public final class ActivityNotificationTracker {
    public final repositories.ActivityLifecycleRepository activityLifecycleRepository;
    public final repositories.NotificationIdRepository notificationIdRepository;
    public final AnalyticsSender analyticsSender;
    public final CoroutineScope2 coroutineScope;
    public final Logger logger;

    /**
     * Only the first three arguments go through g_2.t. The scope provider object is stored
     * directly as the coroutine scope.
     */
    public ActivityNotificationTracker(repositories.ActivityLifecycleRepository activityLifecycleRepository, repositories.NotificationIdRepository notificationIdRepository, AnalyticsSender analyticsSender, scopes.ScopeProvider coroutineScopeProvider, Logger loggerProvider) {
        g_2.t(activityLifecycleRepository, "activityLifecycleRepository");
        g_2.t(notificationIdRepository, "notificationIdRepository");
        g_2.t(analyticsSender, "analyticsSender");
        this.activityLifecycleRepository = activityLifecycleRepository;
        this.notificationIdRepository = notificationIdRepository;
        this.analyticsSender = analyticsSender;
        this.coroutineScope = coroutineScopeProvider;
        // A null loggerProvider throws NullPointerException here, because createLogger is called
        // on it.
        this.logger = loggerProvider.createLogger(this);
    }
}
