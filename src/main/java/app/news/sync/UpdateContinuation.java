package app.news.sync;

import app.card.error.ApiStatusException;

public final class UpdateContinuation extends s2.c_2 {
    public Object result;
    public int state;
    public final CardRepository2 this$0;

    public UpdateContinuation(CardRepository2 cardRepository2, q2.f_2 continuation) {
        super(continuation);
        this.this$0 = cardRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws ApiStatusException {
        this.result = obj;
        // Sets the sign bit of state and keeps the other bits, then re-enters syncCardUpdate with
        // this object; ApiStatusException propagates.
        this.state |= Integer.MIN_VALUE;
        return this.this$0.syncCardUpdate(null, null, null, null, this);
    }
}
