package app.host.session;

import app.work.VirtualCardsWorkData;

/**
 * The schedule and input of a work request while it is being built (WorkRequestBuilder.spec):
 * the repeat interval and flex of periodic work, in ms, and the input data.
 */
public final class WorkSpecBuilder {
    public long intervalMillis;
    public long flexMillis;
    public VirtualCardsWorkData inputData = new VirtualCardsWorkData(new java.util.HashMap<String, Object>());
}
