/*
 * Writes a map data source as JSON with Moshi's streaming writer. The object holds the source id
 * and a nested "type" object whose contents depend on the source's runtime class. DefaultImpls
 * carries the shared serialization as a static method that takes the adapter instance explicitly.
 */
package ru.brisarex.geo.mapssdk.map.webview;

import com.squareup.moshi.JsonWriter;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import ru.brisarex.geo.data.layers.CircleSource;
import ru.brisarex.geo.data.layers.GeojsonSource;
import ru.brisarex.geo.data.layers.MapDataSource;
import ru.brisarex.geo.data.layers.PolylineSource;

public interface MapSourceAdapter {
    void sourceToJson(final JsonWriter writer, MapDataSource source) throws IOException;

    final class DefaultImpls {
        public static void sourceToJson(MapSourceAdapter mapSourceAdapter, final JsonWriter writer, final MapDataSource source) throws IOException {
            // A null source is written as a JSON null in place of an object.
            if (source == null) {
                writer.nullValue();
                return;
            }

            writer.beginObject();

            writer.name("id").value(source.getId());

            writer.name("type");
            writer.beginObject();

            if (source instanceof CircleSource) {
                writer.nullValue();
            } else if (source instanceof GeojsonSource) {
                // The GeoJSON bytes are decoded as UTF-8 and written as one JSON string, not as a
                // nested object. Source classes matching no branch get an empty "type" object.
                writer.name("geoJSON").value(new String(((GeojsonSource) source).getGeojsonData(), StandardCharsets.UTF_8));
            } else if (source instanceof PolylineSource) {
                writer.name("encodedString").value(((PolylineSource) source).getPolylineData());
            }

            writer.endObject();

            writer.endObject();
        }
    }
}
