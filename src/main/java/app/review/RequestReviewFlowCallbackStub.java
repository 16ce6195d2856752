/*
 * Binder endpoint that receives the review-request result from the store's review service and
 * passes it to a RequestCallbackHolder. Transaction 1 carries an optional Bundle, which is wrapped
 * in a ReviewInfo for onSuccess. Transaction 2 carries an error code and description, which are
 * turned into a ReviewError subtype for onError. Either outcome then unbinds the service through
 * the holder's context; unknown codes go to Binder's default handling.
 */
package app.review;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import requestflow.RequestCallbackHolder;

import reviewerrors.ReviewError;
import reviewerrors.ReviewErrorCode;

import ru.rustore.sdk.review.errors.RuStoreInvalidReviewInfo;
import ru.rustore.sdk.review.errors.RuStoreRequestLimitReached;
import ru.rustore.sdk.review.errors.RuStoreReviewExists;
import ru.rustore.sdk.review.model.ReviewInfo;

import service.ServiceExtensions;

public final class RequestReviewFlowCallbackStub extends Binder implements IInterface {
    public final RequestCallbackHolder callback;

    public RequestReviewFlowCallbackStub(final RequestCallbackHolder callback) {
        super();

        this.callback = callback;
        // Registering the descriptor lets an in-process query for this interface return this
        // object directly.
        attachInterface(this, "ru.vk.store.provider.review.RequestReviewFlowCallback");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        return dispatchTransact(code, data, reply, flags);
    }

    public final boolean dispatchTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        // Codes 1 to 16777215 must begin with the caller's interface token; enforceInterface
        // throws on a mismatch.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface("ru.vk.store.provider.review.RequestReviewFlowCallback");
        }
        // Code 1598968902 is answered with only the descriptor string, and no token is checked
        // because it lies outside the range above.
        if (code == 1598968902) {
            reply.writeString("ru.vk.store.provider.review.RequestReviewFlowCallback");

            return true;
        }

        final RequestCallbackHolder holder = this.callback;

        if (code == 1) {
            final Bundle bundle;

            // A nonzero int means a parceled Bundle follows; zero stands for null.
            if (data.readInt() != 0) {
                bundle = Bundle.CREATOR.createFromParcel(data);
            } else {
                bundle = null;
            }

            // A zero presence flag leaves bundle null, and this check throws. In that case
            // onSuccess, the unbind and writeNoException are all skipped.
            Intrinsics.checkNotNullParameter(bundle, "reviewInfo");
            holder.onSuccess.invoke(new ReviewInfo(bundle));

            // Unbinding happens after the success callback has run.
            ServiceExtensions.unbindSafely(holder.context, holder);

        } else if (code == 2) {
            // The int is read before the string, matching the sender's write order.
            final int errorCode = data.readInt();
            final String description = data.readString();
            final ReviewError error;

            // Known service codes map to fixed error types and drop the description. For example,
            // 1004 gives ReviewErrorCode(4). Unlisted codes become ReviewError carrying the
            // description, or an empty string when none was sent.
            switch (errorCode) {
                case 1001:
                    error = new ReviewErrorCode(5);
                    break;
                case 1004:
                    error = new ReviewErrorCode(4);
                    break;
                case 1005:
                    error = new ReviewErrorCode(0);
                    break;
                case 3001:
                    error = new RuStoreRequestLimitReached();
                    break;
                case 3002:
                    error = new RuStoreReviewExists();
                    break;
                case 3003:
                    error = new RuStoreInvalidReviewInfo();
                    break;
                default:
                    error = new ReviewError(description == null ? "" : description);
                    break;
            }

            ((Function1) holder.onError).invoke(error);

            ServiceExtensions.unbindSafely(holder.context, holder);

        } else {
            // Unknown codes skip both callbacks and the unbind, and get the default Binder
            // behaviour.
            return super.onTransact(code, data, reply, flags);
        }

        // Written only after codes 1 and 2 finish, so the caller sees a success marker in the
        // reply.
        reply.writeNoException();

        return true;
    }
}
