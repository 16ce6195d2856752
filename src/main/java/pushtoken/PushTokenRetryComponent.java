/*
 * Retry policy built on RequestRetryComponent: the given BackOff goes to the base class, and this
 * class supplies a tagged logger and the rule for which failures are retried.
 */
package pushtoken;

import com.vk.push.common.Logger;
import com.vk.push.core.backoff.BackOff;
import com.vk.push.core.network.exception.VkpnsRequestException;
import com.vk.push.core.retry.RequestRetryComponent;

import java.io.IOException;

public final class PushTokenRetryComponent extends RequestRetryComponent {

    public final Logger logger;

    public PushTokenRetryComponent(Logger logger, BackOff backOff) {
        super(backOff);
        // A child logger tagged with the component name is created once here and returned by every
        // getLogger call.
        this.logger = logger.createLogger("PushTokenRequestRetryComponent");
    }

    @Override
    public final Logger getLogger() {
        return logger;
    }

    /**
     * Повторяются сетевые ошибки, ответ 429 и ошибки сервера 5xx.
     */
    @Override
    public final boolean isRetryableError(Throwable exception) {
        if (!(exception instanceof IOException)) {
            if (exception instanceof VkpnsRequestException) {
                VkpnsRequestException requestException = (VkpnsRequestException) exception;
                if (requestException.getHttpStatusCode() == 429) {
                    return true;
                }
                int httpStatusCode = requestException.getHttpStatusCode();
                // The range covers 500 through 599, so 503 is retried and 600 is not; 404 or any
                // other status falls through to false, as does any throwable that is neither an
                // IOException nor a request exception.
                if (500 <= httpStatusCode && httpStatusCode < 600) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
