package push;

import androidx.vectordrawable.graphics.drawable.g_2;
import com.vk.push.common.Logger;

public final class TestPushHandler {
    public final Logger logger;

    public TestPushHandler(repositories.TestPushRepository repository, Logger logger) {
        g_2.t(repository, "testPushRepository");
        // The logger is stored as given, without a check.
        this.logger = logger;
    }
}
