/*
 * Holds one non-null BannerSource; the constructor throws if given null, naming the parameter
 * regionsListRequest in the error.
 */
package app.cards;

import kotlin.jvm.internal.Intrinsics;
import app.region.BannerSource;

public final class RegionsListHolder {
    public final BannerSource regionsListRequest;

    public RegionsListHolder(BannerSource bannerSource) {
        Intrinsics.checkNotNullParameter(bannerSource, "regionsListRequest");
        this.regionsListRequest = bannerSource;
    }
}
