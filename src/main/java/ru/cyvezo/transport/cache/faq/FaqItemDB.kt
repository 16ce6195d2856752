package ru.cyvezo.transport.cache.faq

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One cached FAQ question of table `faq` (see AppDatabase_Impl for its DDL). [updated] is the
 * server's change time in epoch milliseconds (-1 when it could not be parsed); [map] 0 marks a
 * question shared by every map. [fid] is the local key: 0 lets SQLite assign one.
 */
@Entity(tableName = "faq", indices = [Index("id", "language")])
data class FaqItemDB(
    val id: Int,
    val title: String,
    val answer: String,
    val language: String,
    val updated: Long,
    val map: Int,
    val region: Int,
    val weight: Int,
    @PrimaryKey(autoGenerate = true)
    val fid: Long = 0,
)
