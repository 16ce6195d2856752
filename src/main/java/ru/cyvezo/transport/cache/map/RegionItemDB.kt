package ru.cyvezo.transport.cache.map

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One cached region of table `region`, per [language]. [batch] holds the region's group
 * (RegionItem.group). [rid] is the local key: 0 lets SQLite assign one.
 */
@Entity(tableName = "region", indices = [Index("id", "name")])
data class RegionItemDB(
    val id: Int,
    val name: String,
    val batch: Int,
    val language: String,
    val weight: Int,
    @PrimaryKey(autoGenerate = true)
    val rid: Long = 0,
)
