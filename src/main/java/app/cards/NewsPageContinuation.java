/*
 * Saves two ints, the resumed value and a label while NewsRepository.getNewsPage is suspended.
 */
package app.cards;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class NewsPageContinuation extends ContinuationImpl {
    public NewsRepository outer;
    public int savedInt;
    public int otherInt;
    public Object result;
    public int label;
    public final NewsRepository owner;

    public NewsPageContinuation(NewsRepository newsRepository, Continuation continuation) {
        super(continuation);
        this.owner = newsRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets the top bit only, so label 2 becomes -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getNewsPage(0, 0, this);
    }
}
