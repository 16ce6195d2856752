package app.news.sync;

import androidx.vectordrawable.graphics.drawable.g_2;

import app.cards.ProfileApi;

/**
 * Holds one ProfileApi instance, set once at construction and never reassigned.
 */
public final class ProfileHolder {
    public final ProfileApi profileHelper;

    public ProfileHolder(final ProfileApi profileHelper) {
        g_2.t(profileHelper, "profileHelper");
        this.profileHelper = profileHelper;
    }
}
