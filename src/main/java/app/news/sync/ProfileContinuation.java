/*
 * Suspension record for CardSession.fetchCardUpdate. The fields keep the function's progress,
 * including a byte buffer, across a suspension. On resume, invokeSuspend saves the incoming value,
 * sets the top bit of state so the callee knows it is resuming, and calls fetchCardUpdate again
 * with placeholder arguments and this record.
 */
package app.news.sync;

import app.card.error.StatusException;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlin.coroutines.Continuation;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class ProfileContinuation extends ContinuationImpl {

    /**
     * Byte data kept alive across the suspension point.
     */
    public byte[] buffer;
    public Object result;
    public int state;

    public final CardSession owner;

    public ProfileContinuation(final CardSession owner, final Continuation continuation) {
        super(continuation);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object object) {
        result = object;
        state |= 0x80000000;

        return owner.fetchCardUpdate(0, null, null, null, this);
    }
}
