package app.news.sync;

import app.cards.BannerNetworkSource;

/**
 * Holds a single BannerNetworkSource, which is fixed at construction.
 */
public final class AppController {
    public final BannerNetworkSource appHelper;

    public AppController(BannerNetworkSource bannerNetworkSource) {
        androidx.vectordrawable.graphics.drawable.g_2.t(bannerNetworkSource, "appHelper");
        this.appHelper = bannerNetworkSource;
    }
}
