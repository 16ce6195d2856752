package app.news.sync;

import androidx.vectordrawable.graphics.drawable.g_2;

import app.cards.CryptoRepository;

/**
 * Holds one CryptoRepository instance, set once at construction and never reassigned.
 */
public final class ServicesHolder {
    public final CryptoRepository servicesHelper;

    public ServicesHolder(final CryptoRepository servicesHelper) {
        g_2.t(servicesHelper, "servicesHelper");
        this.servicesHelper = servicesHelper;
    }
}
