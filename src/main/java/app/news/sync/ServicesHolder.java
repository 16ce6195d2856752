/*
 * Wraps one CryptoRepository, rejected through Intrinsics if null, and exposes it as a final
 * field.
 */
package app.news.sync;

import kotlin.jvm.internal.Intrinsics;

import app.cards.CryptoRepository;

public final class ServicesHolder {
    public final CryptoRepository servicesHelper;

    public ServicesHolder(final CryptoRepository servicesHelper) {
        Intrinsics.checkNotNullParameter(servicesHelper, "servicesHelper");
        this.servicesHelper = servicesHelper;
    }
}
