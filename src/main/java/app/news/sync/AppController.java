/*
 * Holds the BannerNetworkSource it is given as appHelper, rejecting null; it has no other
 * behaviour.
 */
package app.news.sync;

import app.cards.BannerNetworkSource;

public final class AppController {
    public final BannerNetworkSource appHelper;

    public AppController(BannerNetworkSource bannerNetworkSource) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bannerNetworkSource, "appHelper");
        this.appHelper = bannerNetworkSource;
    }
}
