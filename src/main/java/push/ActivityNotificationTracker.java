/*
 * Stores the collaborators passed in: two repositories, an analytics sender and a coroutine scope.
 * It also builds its own logger by passing itself to the given provider's createLogger. The
 * constructor is the only place these final fields are set.
 */
package push;

import kotlin.jvm.internal.Intrinsics;
import com.vk.push.common.Logger;
import com.vk.push.common.analytics.AnalyticsSender;

import kotlinx.coroutines.CoroutineScope;

public final class ActivityNotificationTracker {
    public final repositories.ActivityLifecycleRepository activityLifecycleRepository;
    public final repositories.NotificationIdRepository notificationIdRepository;
    public final AnalyticsSender analyticsSender;
    public final CoroutineScope coroutineScope;
    public final Logger logger;

    /**
     * The first three arguments are null-checked. coroutineScopeProvider is stored unchecked, and
     * a null loggerProvider fails at the createLogger call with a NullPointerException.
     */
    public ActivityNotificationTracker(repositories.ActivityLifecycleRepository activityLifecycleRepository, repositories.NotificationIdRepository notificationIdRepository, AnalyticsSender analyticsSender, CoroutineScope coroutineScopeProvider, Logger loggerProvider) {
        Intrinsics.checkNotNullParameter(activityLifecycleRepository, "activityLifecycleRepository");
        Intrinsics.checkNotNullParameter(notificationIdRepository, "notificationIdRepository");
        Intrinsics.checkNotNullParameter(analyticsSender, "analyticsSender");
        this.activityLifecycleRepository = activityLifecycleRepository;
        this.notificationIdRepository = notificationIdRepository;
        this.analyticsSender = analyticsSender;
        this.coroutineScope = coroutineScopeProvider;
        // The logger is created once here from the provider, with this instance as the argument,
        // and kept in a final field for the object's lifetime.
        this.logger = loggerProvider.createLogger(this);
    }
}
