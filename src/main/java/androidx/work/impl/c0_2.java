package androidx.work.impl;

/**
 * WorkManager's database path facts: the log tag of its migration, and the suffixes of the
 * companion files that move together with the database file.
 */
public final class c0_2 {
    /** The companion files of an SQLite database: rollback journal, shared memory, write-ahead log. */
    public static final String[] a = {"-journal", "-shm", "-wal"};

    private c0_2() {
    }

    /** The log tag of the database migration. */
    public static String a() {
        return "WrkDbPathHelper";
    }
}
