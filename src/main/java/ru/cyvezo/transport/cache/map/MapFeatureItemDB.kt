package ru.cyvezo.transport.cache.map

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One feature of a stored map (table `map_feature`): server feature [id] and [name], whether it
 * is offered as a [filter] and whether it is shown on a point ([display]), its server group
 * [groupId] and the local group row [gid]. [fid] is the local key that map_tag_ref rows point at:
 * 0 lets SQLite assign one.
 */
@Entity(tableName = "map_feature", indices = [Index("id", "groupId")])
data class MapFeatureItemDB(
    val id: Int,
    val name: String,
    val filter: Boolean,
    val display: Boolean,
    val groupId: Int,
    val gid: Long,
    @PrimaryKey(autoGenerate = true)
    val fid: Long = 0,
)
