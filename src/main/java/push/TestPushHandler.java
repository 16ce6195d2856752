/*
 * The constructor requires a non-null repository, reporting the name testPushRepository on
 * failure, and keeps only the logger.
 */
package push;

import kotlin.jvm.internal.Intrinsics;
import com.vk.push.common.Logger;

public final class TestPushHandler {
    public final Logger logger;

    public TestPushHandler(repositories.TestPushRepository repository, Logger logger) {
        Intrinsics.checkNotNullParameter(repository, "testPushRepository");
        this.logger = logger;
    }
}
