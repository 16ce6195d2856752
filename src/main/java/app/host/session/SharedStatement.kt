package app.host.session

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/**
 * The shared statements of the work DAOs, merged and selected by [kind]; [owner] is the DAO that
 * built it. Kind 2 deletes the tags of one work item (its id is bound as the first argument).
 */
class SharedStatement(
    @JvmField val owner: Any?,
    database: RoomDatabase,
    @JvmField val kind: Int
) : SharedSQLiteStatement(database) {

    override fun createQuery(): String = when (kind) {
        2 -> "DELETE FROM worktag WHERE work_spec_id=?"
        else -> throw IllegalStateException("No statement of kind $kind")
    }
}
