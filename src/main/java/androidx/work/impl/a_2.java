package androidx.work.impl;

import android.content.Context;

import java.io.File;

/** Where WorkManager keeps its database: the app's no-backup directory. */
public final class a_2 {
    private a_2() {
    }

    public static final class a {
        private a() {
        }

        /** The no-backup files directory of the context's app. */
        public static File a(Context context) {
            return context.getNoBackupFilesDir();
        }
    }
}
