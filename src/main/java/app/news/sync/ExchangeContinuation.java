/*
 * Continuation for CardSession.issueCardOperation. When invokeSuspend runs, it saves the outcome
 * in result, sets the top bit of state and re-enters issueCardOperation with this object. The
 * cachedManager and I$0 fields hold values the call carries between suspension and resumption.
 */
package app.news.sync;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public final class ExchangeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public CardSession cachedManager;
    public int I$0;
    public Object result;
    public int state;
    public final CardSession this$0;

    public ExchangeContinuation(CardSession virtualCardManager, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = virtualCardManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.this$0.issueCardOperation(0, 0, 0, this);
    }
}
