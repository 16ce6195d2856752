/*
 * Continuation for NewsRepository.getNews with one saved int next to the resumed value and label.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class GetNewsContinuation extends ContinuationImpl {
    public NewsRepository outer;
    public int savedInt;
    public Object result;
    public int label;
    public final NewsRepository owner;

    public GetNewsContinuation(NewsRepository newsRepository, Continuation continuation) {
        super(continuation);
        this.owner = newsRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE turns label 0 into -2147483648 and leaves the lower 31 bits as
        // they were.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getNews(0, this);
    }
}
