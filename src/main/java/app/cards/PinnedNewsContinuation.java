/*
 * Resumes NewsRepository.getPinnedNews, holding the resumed value and a label but no saved
 * arguments.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class PinnedNewsContinuation extends ContinuationImpl {
    public NewsRepository outer;
    public Object result;
    public int label;
    public final NewsRepository owner;

    public PinnedNewsContinuation(NewsRepository newsRepository, Continuation continuation) {
        super(continuation);
        this.owner = newsRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // getPinnedNews takes nothing else, so re-entry passes this object alone.
        return this.owner.getPinnedNews(this);
    }
}
