/*
 * Abstract base for the animation controllers: subclasses implement start2 and stop2, and may
 * override isRunning and reverse, whose defaults report not running and do nothing. The class also
 * carries static helpers. One keeps a stored NFC mode in step with the live NFC flag and the
 * MIFARE setting through SettingsStore. Another moves the WorkManager database files from the
 * app's database directory into the no-backup directory.
 */
package app.animation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.n0_2;
import kotlin.jvm.internal.Intrinsics;
import androidx.work.impl.c0_2;

import app.common2.DeviceUtils;
import app.ui2.SettingsStore;

import work.logging.WorkLogger;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;

import kotlin.Pair;

public abstract class AnimationController implements n0_2 {
    public static int lastMode = -1;
    public static int pendingMode;
    /** What ScanActivity scans for: 0 a card, 1 a code (set by the screen that opens it). */
    public static int scanModeSetting;

    @Override
    public float b(final View view, final ViewGroup viewGroup) {
        return view.getTranslationY();
    }

    public static int isNfcEnabled() {
        // Reads the stored nfc mode. The live NFC flag, as 1 or 0, is passed as the fallback used
        // when nothing has been stored yet.
        return SettingsStore.getInt(SettingsStore.isNfcEnabled() ? 1 : 0, "settings", "nfc");
    }

    public static void migrateWorkDatabase(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        final File workDatabasePath = context.getDatabasePath("androidx.work.workdb");
        Intrinsics.checkNotNullExpressionValue(workDatabasePath, "context.getDatabasePath(WORK_DATABASE_NAME)");

        // Runs only while the database is still at the old location. Once the rename succeeds the
        // check is false, so later calls do nothing.
        if (workDatabasePath.exists()) {
            WorkLogger.get().debug(c0_2.a(), "Migrating WorkDatabase to the no-backup directory");

            final File oldDatabasePath = context.getDatabasePath("androidx.work.workdb");
            Intrinsics.checkNotNullExpressionValue(oldDatabasePath, "context.getDatabasePath(WORK_DATABASE_NAME)");
            final File databasePath = new File(context.getNoBackupFilesDir(), "androidx.work.workdb");
            final String[] all = c0_2.a;
            final int capacity = MapsKt.mapCapacity(all.length);
            // Map sizing follows the Kotlin helper, with a floor of 16 buckets.
            final LinkedHashMap extraFileMapping = new LinkedHashMap(capacity < 16 ? 16 : capacity);

            // Each suffix from c0_2.a pairs the old file path plus suffix with the new path plus
            // suffix. For example, three suffixes give three side-file moves.
            for (final String extra: all) {
                extraFileMapping.put(new File(oldDatabasePath.getPath() + extra), new File(databasePath.getPath() + extra));
            }

            final Pair main = new Pair(oldDatabasePath, databasePath);
            final Map fileMapping;

            if (extraFileMapping.isEmpty()) {
                fileMapping = MapsKt.mapOf(main);

            } else {
                // The main file is added after the side files. LinkedHashMap keeps insertion
                // order, so the side files are renamed before the database itself.
                fileMapping = new LinkedHashMap(extraFileMapping);
                fileMapping.put(oldDatabasePath, databasePath);
            }

            for (final Object fileMappingObj : fileMapping.entrySet()) {
                final Map.Entry fileEntry = (Map.Entry) fileMappingObj;
                final File oldFile = (File) fileEntry.getKey();
                final File newFile = (File) fileEntry.getValue();

                // Files absent at the old path are skipped. A failed rename is only logged, so the
                // loop goes on to the remaining files.
                if (oldFile.exists()) {
                    if (newFile.exists()) {
                        WorkLogger.get().getClass();

                        newFile.toString();
                    }

                    String migratedMessage;

                    if (oldFile.renameTo(newFile)) {
                        migratedMessage = "Migrated " + oldFile + "to " + newFile;
                    } else {
                        migratedMessage = "Renaming " + oldFile + " to " + newFile + " failed";
                    }

                    WorkLogger.get().debug(c0_2.a(), migratedMessage);
                }
            }
        }
    }

    public static void setMifareMode(final int mode) {
        // The raw MIFARE mode is stored first so that the read below sees it.
        SettingsStore.putInt(mode, "settings", "mifare");

        // 0: NFC off, 1: NFC on, 2: NFC on with MIFARE
        final int nfc;

        if (SettingsStore.isNfcEnabled()) {
            // Example: NFC on and mode 2 gives nfc 2; NFC on and mode 0 gives 1; NFC off gives 0
            // whatever the mode.
            nfc = 1 + (SettingsStore.getInt(0, "settings", "mifare") > 0 ? 1 : 0);
        } else {
            nfc = 0;
        }
        // The setting is written only on a change. A change also clears the cached phone code and
        // payload in DeviceUtils.
        if (nfc != isNfcEnabled()) {
            SettingsStore.putInt(nfc, "settings", "nfc");
            DeviceUtils.lastPhoneCode = null;
            DeviceUtils.lastPayload = null;
        }
    }

    public boolean isRunning() {
        return false;
    }

    public void reverse() {
    }

    /**
     * Subclasses put their real start and stop logic in these two methods.
     */
    public abstract void start2();

    public abstract void stop2();
}
