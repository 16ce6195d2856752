/*
 * Answers migration checks with fixed results. Every "required" query returns false,
 * onlineMigration returns null, and internalMigration reports success for any non-null region
 * list.
 */
package ru.cyvezo.transport.utils;

import androidx.annotation.Keep;
import kotlin.jvm.internal.Intrinsics;

import app.ui2.SettingsStore;

import app.common2.CryptoHolder;

import java.util.List;

import ru.cyvezo.transport.api.models.info.RegionItem;
import ru.cyvezo.transport.api.models.session.LoginMigration;

@Keep
public final class MigrationHelperImpl {
    private final CryptoHolder curve25519;

    public MigrationHelperImpl(CryptoHolder curve25519) {
        Intrinsics.checkNotNullParameter(curve25519, "curve25519");
        this.curve25519 = curve25519;
    }

    public boolean checkMigrateRequired() {
        return false;
    }

    public boolean pinMigrationRequired() {
        return false;
    }

    public LoginMigration onlineMigration() {
        return null;
    }

    public boolean internalMigration(List<RegionItem> regions) {
        Intrinsics.checkNotNullParameter(regions, "regions");
        return true;
    }

    public void cancelMigration() {
        // Cancelling only passes 1, "settings" and "revision" to SettingsStore.putInt; nothing
        // else is reset.
        SettingsStore.putInt(1, "settings", "revision");
    }

    public boolean keyMigrationRequired() {
        return false;
    }

}
