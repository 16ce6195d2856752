package app.cards;

import androidx.vectordrawable.graphics.drawable.g_2;
import auth.ProfileCache;
import auth.ProfileLocalSource;

/**
 * Both sources are final fields set once in this constructor, so every holder keeps the same two
 * instances for its lifetime.
 */
public final class SignupRequests {
    public final ProfileLocalSource signupRequest;
    public final ProfileCache signupConfirmRequest;

    public SignupRequests(ProfileLocalSource profileLocalSource, ProfileCache profileCache) {
        g_2.t(profileLocalSource, "signupRequest");
        g_2.t(profileCache, "signupConfirmRequest");
        this.signupRequest = profileLocalSource;
        this.signupConfirmRequest = profileCache;
    }
}
