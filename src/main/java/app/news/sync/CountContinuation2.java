/*
 * Continuation for FaqRepository.fetchFaq. When resumed, it keeps the outcome in result, sets the
 * top bit of state and calls fetchFaq again with itself; I$0 carries an int across the suspension.
 */
package app.news.sync;

public final class CountContinuation2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int I$0;
    public Object result;
    public int state;
    public final FaqRepository this$0;

    public CountContinuation2(FaqRepository faqRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = faqRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.this$0.fetchFaq(0, this);
    }
}
