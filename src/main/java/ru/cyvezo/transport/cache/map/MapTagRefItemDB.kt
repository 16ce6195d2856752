package ru.cyvezo.transport.cache.map

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Links a point (map_tag row [tid]) to one of its features (map_feature row [fid]); table
 * `map_tag_ref`. [rid] is the local key: 0 lets SQLite assign one.
 */
@Entity(tableName = "map_tag_ref", indices = [Index("tid", "fid")])
data class MapTagRefItemDB(
    val tid: Long,
    val fid: Long,
    @PrimaryKey(autoGenerate = true)
    val rid: Long = 0,
)
