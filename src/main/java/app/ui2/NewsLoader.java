package app.ui2;

import androidx.lifecycle.ViewModelKt;
import androidx.vectordrawable.graphics.drawable.RuntimeSupport;
import concurrent.CoroutineScope2;
import concurrent.DrawableLoader;
import core.Unit;
import app.host.session.DimensionUtils;
import ru.cyvezo.transport.App;
import ru.cyvezo.transport.activity.NewMainActivity;
import ru.cyvezo.transport.fragment.NewsViewModel;
import app.ui.NewsLoadTask;

public final class NewsLoader extends suspending.SuspendLambda implements functions.Function2 {
    public final NewMainActivity activity;
    public final int newsId;

    public NewsLoader(NewMainActivity activity, int newsId, coroutines.context.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.newsId = newsId;
    }

    @Override
    public final coroutines.context.Continuation create(Object obj, coroutines.context.Continuation continuation) {
        return new NewsLoader(activity, newsId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        NewsLoader newsLoader = (NewsLoader) create((CoroutineScope2) obj, (coroutines.context.Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        newsLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        intrinsics.CoroutineSingletons coroutineSingletons = intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        RuntimeSupport.throwOnFailure(obj);
        NewMainActivity newMainActivity = activity;
        newMainActivity.getClass();
        DimensionUtils.launch(DrawableLoader.scopeOf(newMainActivity), null, null, new ReleaseResourcesJob(newMainActivity, null), 3);
        if (App.isNetworkAllowed) {
            NewsViewModel viewModel = newMainActivity.getNewsViewModel();
            DimensionUtils.launch(ViewModelKt.getViewModelScope(viewModel), null, null, new NewsLoadTask(viewModel, newsId, null), 3);
        }
        return Unit.INSTANCE;
    }
}
