/*
 * Continuation for CardSession.issueCardIfNeeded. When invokeSuspend runs, it stores the outcome
 * in result, sets the top bit of state and re-enters issueCardIfNeeded with this object;
 * cachedManager and L$0 (a String) carry values across suspension.
 */
package app.news.sync;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public final class TokenContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public CardSession cachedManager;
    public String L$0;
    public Object result;
    public int state;
    public final CardSession this$0;

    public TokenContinuation(CardSession virtualCardManager, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = virtualCardManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.this$0.issueCardIfNeeded(null, this);
    }
}
