package app.news.sync;

/**
 * The device-side helper the graph builds with no arguments (SwitchingProvider id 60) and hands,
 * through CardSessionFactory, to every CardSession. CardSession keeps no reference to it and calls
 * nothing on it, so it carries no state or members.
 */
public final class DeviceInfoProvider {
}
