package ru.cyvezo.transport.cache.news

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One cached news item of table `news`. [created] and [updated] are epoch milliseconds; [pinned]
 * and [read] are stored as 1 or 0; [map] 0 marks news shared by every map. [nid] is the local
 * key: 0 lets SQLite assign one.
 */
@Entity(tableName = "news", indices = [Index("id", "language")])
data class NewsItemDB(
    val id: Int,
    val title: String,
    val description: String,
    val created: Long,
    val updated: Long,
    val language: String,
    val pinned: Boolean,
    val read: Boolean,
    val map: Int,
    val region: Int,
    val category: String,
    @PrimaryKey(autoGenerate = true)
    val nid: Int = 0,
)
