package ru.cyvezo.transport.cache.map

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One cached map (city) of table `map`, per [language] and [region]. [updated] is the server's
 * change time in epoch milliseconds. [mid] is the local key that map_group and map_tag rows point
 * at: 0 lets SQLite assign one.
 */
@Entity(tableName = "map", indices = [Index("id", "language"), Index("id", "region")])
data class MapItemDB(
    val id: Int,
    val name: String,
    val language: String,
    val updated: Long,
    val region: Int,
    val weight: Int,
    @PrimaryKey(autoGenerate = true)
    val mid: Long = 0,
)
