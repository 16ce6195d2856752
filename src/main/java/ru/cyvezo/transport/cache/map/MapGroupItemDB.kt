package ru.cyvezo.transport.cache.map

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One feature group of a stored map (table `map_group`): server group [id] and [name] under the
 * map row [mid]. [gid] is the local key that map_feature rows point at: 0 lets SQLite assign one.
 */
@Entity(tableName = "map_group", indices = [Index("id", "mid")])
data class MapGroupItemDB(
    val id: Int,
    val name: String,
    val mid: Long,
    @PrimaryKey(autoGenerate = true)
    val gid: Long = 0,
)
