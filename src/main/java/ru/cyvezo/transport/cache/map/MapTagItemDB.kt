package ru.cyvezo.transport.cache.map

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One point (service point, office) of a stored map (table `map_tag`) under the map row [mid].
 * [tid] is the local key that map_tag_ref rows point at: 0 lets SQLite assign one.
 */
@Entity(tableName = "map_tag", indices = [Index("mid")])
data class MapTagItemDB(
    val name: String,
    val address: String,
    val description: String,
    val lat: Double,
    val lng: Double,
    val status: Boolean,
    val mid: Long,
    @PrimaryKey(autoGenerate = true)
    val tid: Long = 0,
)
