package ru.cyvezo.transport.cache.map

import androidx.room.Dao
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import ru.cyvezo.transport.api.models.info.RegionItem
import ru.cyvezo.transport.api.models.map.MapFeature
import ru.cyvezo.transport.api.models.map.MapListItem
import ru.cyvezo.transport.cache.serverTimeMillis

/**
 * Cache of regions and maps with their feature groups, features, points (tags) and the links
 * between points and features (tables region, map, map_group, map_feature, map_tag,
 * map_tag_ref), implemented by MapDao_Impl. A map is addressed by its server id and language
 * ([getFeatures], [getGroups], [getTags]) or by its local key `mid` ([getGroupGid],
 * [getFeaturesFid], [updateMapUpdated]).
 */
@Dao
abstract class MapDao {

    abstract suspend fun getAllMaps(region: Int, language: String?): List<MapItemDB>

    abstract suspend fun getAllMapsIds(region: Int, language: String?): List<Int>

    abstract suspend fun getAllRegions(language: String?): List<RegionItemDB>

    /** Points read by a query built in [getAllTags]; columns the query leaves out get defaults. */
    @RawQuery
    abstract suspend fun getAllTags(query: SupportSQLiteQuery): List<MapTagItemDB>

    abstract suspend fun getFeatures(mid: Int, language: String?): List<MapFeatureItemDB>

    abstract suspend fun getFeaturesFid(mid: Long, feature: Int): List<Long>

    abstract suspend fun getGroupGid(mid: Long, group: Int): List<Long>

    abstract suspend fun getGroupId(gid: Long): Int?

    abstract suspend fun getGroups(mid: Int, language: String?): List<MapGroupItemDB>

    /** The first column of each row of a query built in [getTagFeatures]. */
    @RawQuery
    abstract suspend fun getTagFeaturesInternal(query: SupportSQLiteQuery): List<Int>

    /** Points read by a query built in [getTags]; columns the query leaves out get defaults. */
    @RawQuery
    abstract suspend fun getTags(query: SupportSQLiteQuery): List<MapTagItemDB>

    abstract suspend fun insertFeature(entity: MapFeatureItemDB): Long

    abstract suspend fun insertFeatures(entityList: List<MapFeatureItemDB>): List<Long>

    abstract suspend fun insertGroup(entity: MapGroupItemDB): Long

    abstract suspend fun insertGroups(entityList: List<MapGroupItemDB>): List<Long>

    abstract suspend fun insertMap(entity: MapItemDB): Long

    abstract suspend fun insertMaps(entityList: List<MapItemDB>): List<Long>

    abstract suspend fun insertRegion(entity: RegionItemDB)

    abstract suspend fun insertRegions(entityList: List<RegionItemDB>)

    abstract suspend fun insertTag(entity: MapTagItemDB): Long

    abstract suspend fun insertTagRef(entity: MapTagRefItemDB)

    abstract suspend fun insertTagRefs(entityList: List<MapTagRefItemDB>)

    abstract suspend fun insertTags(entityList: List<MapTagItemDB>): List<Long>

    /** Deletes the maps of [region] whose server id is not in [mids]. */
    abstract suspend fun removeAbsentMaps(mids: List<Int>, region: Int)

    /** Deletes the regions, in every language, whose id is not in [rids]. */
    abstract suspend fun removeAbsentRegions(rids: List<Int>)

    abstract suspend fun removeAllMaps(language: String?, region: Int)

    abstract suspend fun removeAllRegions(language: String?)

    /** Deletes features whose group is gone. */
    abstract suspend fun removeNotActualFeatures()

    /** Deletes groups whose map is gone. */
    abstract suspend fun removeNotActualGroups()

    /** Deletes maps whose region is gone. */
    abstract suspend fun removeNotActualMaps()

    /** Deletes point-feature links whose point is gone. */
    abstract suspend fun removeNotActualRefs()

    /** Deletes points whose map is gone. */
    abstract suspend fun removeNotActualTags()

    /** Deletes the map [id] in [language] unless its stored `updated` equals [updated]. */
    abstract suspend fun removeNotUpdatedMaps(id: Int, language: String?, updated: Long)

    abstract suspend fun updateMapUpdated(mid: Long, updated: Long)

    abstract suspend fun updateMapWeight(id: Int, weight: Int)

    /** Writes [name] and [group] (the `batch` column) of region [id] in [language] when they differ. */
    abstract suspend fun updateRegionNameAndGroup(id: Int, name: String?, group: Int, language: String?)

    abstract suspend fun updateRegionWeight(id: Int, weight: Int)

    /**
     * Makes the stored regions of [language] follow the server's region list [l]: regions no
     * longer listed are dropped (in every language) together with their maps and everything
     * stored under those maps, new regions are added, and every listed region gets its name,
     * group and its position in the list as weight. Runs in one transaction (MapDao_Impl).
     */
    @Transaction
    open suspend fun addNewAndremoveAllNotActualRegions(l: List<RegionItem>, language: String) {
        removeAbsentRegions(l.map { it.id })
        val stored = getAllRegions(language).map { it.id }.toSet()
        insertRegions(
            l.filter { it.id !in stored }
                .distinctBy { it.id }
                .map { RegionItemDB(it.id, it.name, it.group, language, NEW_ITEM_WEIGHT) }
        )
        l.forEachIndexed { index, item ->
            updateRegionNameAndGroup(item.id, item.name, item.group, language)
            updateRegionWeight(item.id, index)
        }
        removeNotActualMaps()
        removeNotActualMapContent()
    }

    /**
     * Makes the stored maps of [region] follow the server's map list [list]: a map whose change
     * time differs from the list's is dropped (so it is loaded again), a map no longer listed is
     * dropped, and so is everything stored under the dropped maps. Runs in one transaction
     * (MapDao_Impl).
     */
    @Transaction
    open suspend fun removeAllNotActualMaps(list: List<MapListItem>, region: Int, language: String?) {
        for (item in list) {
            removeNotUpdatedMaps(item.id, language, serverTimeMillis(item.updated))
        }
        removeAbsentMaps(list.map { it.id }, region)
        removeNotActualMapContent()
    }

    /** Every point of the map [mapId] in [language]. Runs in one transaction (MapDao_Impl). */
    @Transaction
    open suspend fun getAllTags(mapId: Int, language: String?): List<MapTagItemDB> =
        getAllTags(SimpleSQLiteQuery("$TAGS_OF_MAP ORDER BY t.tid ASC", arrayOf<Any?>(mapId, language)))

    /**
     * The points of the map [mapId] in [language] that match the chosen [features]: within one
     * feature group a point needs any of the chosen features, and it must match every group
     * chosen. Null or empty [features] means no filter. Runs in one transaction (MapDao_Impl).
     */
    @Transaction
    open suspend fun getTags(mapId: Int, language: String?, features: List<MapFeature>?): List<MapTagItemDB> {
        val sql = StringBuilder(TAGS_OF_MAP)
        val args = arrayListOf<Any?>(mapId, language)
        features.orEmpty().groupBy({ it.group }, { it.id }).values.forEach { ids ->
            sql.append(" AND t.tid IN (SELECT r.tid FROM map_tag_ref r INNER JOIN map_feature f ON f.fid = r.fid WHERE f.id IN (")
            sql.append(ids.joinToString(",") { "?" }).append("))")
            args.addAll(ids)
        }
        sql.append(" ORDER BY t.tid ASC")
        return getTags(SimpleSQLiteQuery(sql.toString(), args.toTypedArray()))
    }

    /** The server ids of the features of point [tid]. Runs in one transaction (MapDao_Impl). */
    @Transaction
    open suspend fun getTagFeatures(tid: Long): List<Int> =
        getTagFeaturesInternal(
            SimpleSQLiteQuery(
                "SELECT f.id FROM map_feature f INNER JOIN map_tag_ref r ON r.fid = f.fid WHERE r.tid = ? ORDER BY f.fid ASC",
                arrayOf<Any?>(tid)
            )
        )

    /** Drops groups, features, points and links left without their map. */
    private suspend fun removeNotActualMapContent() {
        removeNotActualGroups()
        removeNotActualFeatures()
        removeNotActualTags()
        removeNotActualRefs()
    }

    private companion object {
        /** Weight of a newly stored row until the list order is written. */
        const val NEW_ITEM_WEIGHT = 99999

        const val TAGS_OF_MAP =
            "SELECT t.* FROM map_tag t INNER JOIN map m ON m.mid = t.mid WHERE m.id = ? AND m.language = ?"
    }
}
