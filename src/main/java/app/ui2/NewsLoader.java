/*
 * Coroutine body that, for a given main activity and news id, starts a resource-release job on the
 * activity's lifecycle scope. When App.isNetworkAllowed is set, it also starts a news load for
 * that id on the news view model's scope. Both launches go through DimensionUtils.launch and
 * return immediately, so the body finishes in one step without suspending.
 */
package app.ui2;

import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.CoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import app.host.session.DimensionUtils;
import ru.cyvezo.transport.App;
import ru.cyvezo.transport.activity.NewMainActivity;
import ru.cyvezo.transport.fragment.NewsViewModel;
import app.ui.NewsLoadTaskKt;

public final class NewsLoader extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Captured state that create copies into each new instance, so every run sees the same
     * activity and id.
     */
    public final NewMainActivity activity;
    public final int newsId;

    public NewsLoader(NewMainActivity activity, int newsId, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.newsId = newsId;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new NewsLoader(activity, newsId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance bound to the given continuation and runs it straight through,
        // returning Unit.
        NewsLoader newsLoader = (NewsLoader) create((CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        newsLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value is a failure; when called from invoke it is Unit.
        kotlin.ResultKt.throwOnFailure(obj);
        NewMainActivity newMainActivity = activity;
        newMainActivity.getClass();
        DimensionUtils.launch(LifecycleOwnerKt.getLifecycleScope(newMainActivity), null, null, new ReleaseResourcesJob(newMainActivity, null), 3);
        // The release job is launched regardless; only the news load depends on this flag, so when
        // it is false nothing more happens.
        if (App.isNetworkAllowed) {
            NewsViewModel viewModel = newMainActivity.getNewsViewModel();
            DimensionUtils.launch(ViewModelKt.getViewModelScope(viewModel), null, null, (scope, continuation) -> NewsLoadTaskKt.NewsLoadTask(viewModel, newsId, continuation), 3);
        }
        return Unit.INSTANCE;
    }
}
