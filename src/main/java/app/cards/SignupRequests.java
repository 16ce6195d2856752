/*
 * Bundles a ProfileLocalSource and a ProfileCache as final fields. Each constructor argument is
 * checked for null before either field is set, so a null aborts construction with an exception
 * naming that parameter.
 */
package app.cards;

import kotlin.jvm.internal.Intrinsics;
import auth.ProfileCache;
import auth.ProfileLocalSource;

public final class SignupRequests {
    public final ProfileLocalSource signupRequest;
    public final ProfileCache signupConfirmRequest;

    public SignupRequests(ProfileLocalSource profileLocalSource, ProfileCache profileCache) {
        Intrinsics.checkNotNullParameter(profileLocalSource, "signupRequest");
        Intrinsics.checkNotNullParameter(profileCache, "signupConfirmRequest");
        this.signupRequest = profileLocalSource;
        this.signupConfirmRequest = profileCache;
    }
}
