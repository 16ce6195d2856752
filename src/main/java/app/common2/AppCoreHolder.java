package app.common2;

import app.core.AppCore;

/** The app's AppCore, for Java callers that read it as a static field. */
public final class AppCoreHolder {
    public static final AppCore core = DeviceUtils.INSTANCE.getAppCore();

    private AppCoreHolder() {
    }
}
