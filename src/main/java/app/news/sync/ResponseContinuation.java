/*
 * Continuation for CardSession.refreshCardStatus. When resumed, it stores the outcome in result,
 * sets the top bit of state and calls refreshCardStatus again with itself. The cardManager,
 * L$0–L$3, I$0 and Z$0 fields carry a String, an ApiResponse, a Serializable, bytes, an int and a
 * flag across suspension.
 */
package app.news.sync;

import java.io.Serializable;

import ru.cyvezo.transport.api.models.ApiResponse;

public final class ResponseContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public CardSession cardManager;
    public String L$0;
    public ApiResponse L$1;
    public Serializable L$2;
    public byte[] L$3;
    public int I$0;
    public boolean Z$0;
    public Object result;
    public int state;
    public final CardSession this$0;

    public ResponseContinuation(CardSession virtualCardManager, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = virtualCardManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.this$0.refreshCardStatus(null, this);
    }
}
