package app.cards;

import androidx.vectordrawable.graphics.drawable.g_2;
import app.region.BannerSource;

/**
 * The source is stored once in a final field and never replaced.
 */
public final class RegionsListHolder {
    public final BannerSource regionsListRequest;

    public RegionsListHolder(BannerSource bannerSource) {
        g_2.t(bannerSource, "regionsListRequest");
        this.regionsListRequest = bannerSource;
    }
}
