package app.host.session

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import androidx.work.impl.model.WorkTag

/**
 * The insertion adapters of the work DAOs, merged and selected by [kind]; [owner] is the DAO that
 * built it. Kind 6 inserts a WorkTag (tag, work_spec_id), ignoring a row that already exists.
 */
class InsertAdapter(
    @JvmField val owner: Any?,
    database: RoomDatabase,
    @JvmField val kind: Int
) : EntityInsertionAdapter<Any?>(database) {

    override fun createQuery(): String = when (kind) {
        6 -> "INSERT OR IGNORE INTO `WorkTag` (`tag`,`work_spec_id`) VALUES (?,?)"
        else -> throw IllegalStateException("No insert statement of kind $kind")
    }

    override fun bind(statement: SupportSQLiteStatement, entity: Any?) {
        when (kind) {
            6 -> {
                val tag = entity as WorkTag
                statement.bindString(1, tag.tag)
                statement.bindString(2, tag.workSpecId)
            }
            else -> throw IllegalStateException("No insert statement of kind $kind")
        }
    }
}
