/*
 * Wraps one ProfileApi, rejected through Intrinsics if null, and exposes it as a final field.
 */
package app.news.sync;

import kotlin.jvm.internal.Intrinsics;

import app.cards.ProfileApi;

public final class ProfileHolder {
    public final ProfileApi profileHelper;

    public ProfileHolder(final ProfileApi profileHelper) {
        Intrinsics.checkNotNullParameter(profileHelper, "profileHelper");
        this.profileHelper = profileHelper;
    }
}
