package ru.brisarex.geo.mapssdk.map.webview

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import ru.brisarex.geo.data.LatLon
import ru.brisarex.geo.data.MapBounds

/**
 * Reads the map page's event messages into JsonEvent (Moshi finds it by name for
 * @JsonClass(generateAdapter = true)). Missing keys keep JsonEvent's defaults and unknown keys
 * are skipped; "type" goes through Moshi's TypeJson adapter, so an unknown type falls back to
 * TypeJson.None where the SDK registered that fallback.
 */
class JsonEventJsonAdapter(moshi: Moshi) : JsonAdapter<JsonEvent>() {

    private val options = JsonReader.Options.of(
        "bearing", "coords", "uiCoords", "type", "userInitiated", "zoom", "markerId", "bounds",
        "scale", "center"
    )

    private val typeAdapter: JsonAdapter<TypeJson> = moshi.adapter(TypeJson::class.java)

    override fun fromJson(reader: JsonReader): JsonEvent {
        val event = JsonEvent()
        var bounds = event.bounds
        var scale = event.scale
        var center = event.center
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> event.bearing = reader.nextDouble()
                1 -> event.coords = readCoords(reader)
                2 -> event.screenCoords = readDoubles(reader)
                3 -> event.type = typeAdapter.fromJson(reader) ?: TypeJson.None
                4 -> event.userInitiated = reader.nextBoolean()
                5 -> event.zoom = reader.nextDouble()
                6 -> event.markerId = reader.nextString()
                7 -> bounds = readBounds(reader)
                8 -> scale = reader.nextDouble()
                9 -> center = readCoords(reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return event.copy(bounds = bounds, scale = scale, center = center)
    }

    override fun toJson(writer: JsonWriter, value: JsonEvent?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("bearing").value(value.bearing)
        writer.name("coords")
        writeCoords(writer, value.coords.lat, value.coords.lng)
        writer.name("uiCoords").beginArray()
        value.screenCoords.forEach { writer.value(it) }
        writer.endArray()
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("userInitiated").value(value.userInitiated)
        writer.name("zoom").value(value.zoom)
        writer.name("markerId").value(value.markerId)
        writer.name("bounds").beginObject()
        writer.name("southwest")
        writeCoords(writer, value.bounds.southwest.latitude, value.bounds.southwest.longitude)
        writer.name("northeast")
        writeCoords(writer, value.bounds.northeast.latitude, value.bounds.northeast.longitude)
        writer.endObject()
        writer.name("scale").value(value.scale)
        writer.name("center")
        writeCoords(writer, value.center.lat, value.center.lng)
        writer.endObject()
    }

    private fun readCoords(reader: JsonReader): Coords {
        val (lat, lng) = readLatLng(reader)
        return Coords(lat, lng)
    }

    private fun readLatLng(reader: JsonReader): Pair<Double, Double> {
        var lat = 0.0
        var lng = 0.0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "lat" -> lat = reader.nextDouble()
                "lng", "lon" -> lng = reader.nextDouble()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return lat to lng
    }

    private fun readBounds(reader: JsonReader): MapBounds {
        var southwest = LatLon(0.0, 0.0)
        var northeast = LatLon(0.0, 0.0)
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "southwest" -> readLatLng(reader).let { southwest = LatLon(it.first, it.second) }
                "northeast" -> readLatLng(reader).let { northeast = LatLon(it.first, it.second) }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return MapBounds(southwest, northeast)
    }

    private fun readDoubles(reader: JsonReader): Array<Double> {
        val values = ArrayList<Double>()
        reader.beginArray()
        while (reader.hasNext()) {
            values.add(reader.nextDouble())
        }
        reader.endArray()
        return values.toTypedArray()
    }

    private fun writeCoords(writer: JsonWriter, lat: Double, lng: Double) {
        writer.beginObject()
        writer.name("lat").value(lat)
        writer.name("lng").value(lng)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(JsonEvent)"
}
