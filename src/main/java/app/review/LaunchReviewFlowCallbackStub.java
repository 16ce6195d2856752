/*
 * Binder endpoint that receives the review-launch result from the store's review service and
 * passes it to a LaunchCallbackHolder. Transaction 1 reports success and transaction 2 reports an
 * error code and description. Each outcome invokes the matching callback and then unbinds the
 * holder's service connection through its context. Other codes fall through to Binder's default
 * handling.
 */
package app.review;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import launchflow.LaunchCallbackHolder;

import reviewerrors.ReviewError;
import reviewerrors.ReviewErrorCode;

import ru.rustore.sdk.review.errors.RuStoreInvalidReviewInfo;
import ru.rustore.sdk.review.errors.RuStoreRequestLimitReached;
import ru.rustore.sdk.review.errors.RuStoreReviewExists;

import service.ServiceExtensions;

public final class LaunchReviewFlowCallbackStub extends Binder implements IInterface {
    public final LaunchCallbackHolder callback;

    public LaunchReviewFlowCallbackStub(final LaunchCallbackHolder callback) {
        super();

        this.callback = callback;
        // Registering the descriptor lets an in-process query for this interface return this
        // object directly.
        attachInterface(this, "ru.vk.store.provider.review.LaunchReviewFlowCallback");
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
        // Codes 1 to 16777215 must begin with the interface token written by the caller;
        // enforceInterface throws if it does not match.
        if (code >= 1 && code <= 16777215) {
            data.enforceInterface("ru.vk.store.provider.review.LaunchReviewFlowCallback");
        }
        // Code 1598968902 is answered with only the descriptor string and needs no token check,
        // since it falls outside the range above.
        if (code == 1598968902) {
            reply.writeString("ru.vk.store.provider.review.LaunchReviewFlowCallback");

            return true;
        }

        final LaunchCallbackHolder holder = this.callback;

        if (code == 1) {
            // Success is reported before unbinding, so the callback runs while the connection is
            // still open.
            holder.onSuccess.invoke();
            ServiceExtensions.unbindSafely((Context) holder.context, holder);

        } else if (code == 2) {
            // The int must be read before the string, matching the order in which the sender wrote
            // them.
            final int errorCode = data.readInt();
            final String description = data.readString();
            final ReviewError error;

            // Known service codes map to fixed error types and drop the description. For example,
            // 3002 gives RuStoreReviewExists. Any other code keeps the text: 42 with a null
            // description gives ReviewError("").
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

            holder
                    .onError
                    .invoke(error);

            ServiceExtensions.unbindSafely((Context) holder.context, holder);

        } else {
            // Unknown codes skip the callback and unbinding and get the default Binder behaviour.
            return super.onTransact(code, data, reply, flags);
        }

        // Reached only after codes 1 and 2, so the caller reads a success marker for handled
        // transactions.
        reply.writeNoException();

        return true;
    }
}
