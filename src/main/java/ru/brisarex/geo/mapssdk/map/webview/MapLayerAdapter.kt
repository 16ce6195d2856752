/*
 * Serializes a Layer into a JSON object with a Moshi JsonWriter, holding its id, source id, type
 * name and paint settings. layerToJson writes the fixed keys and hands the paint settings to
 * propertiesAsMap, which turns them into a nested map. Each color or opacity becomes either a
 * literal value or a ["get", field] expression naming a source field. Line layers may also carry a
 * dash pattern and a gradient built as an interpolate expression over line-progress.
 */
package ru.brisarex.geo.mapssdk.map.webview

import com.squareup.moshi.JsonWriter

import ru.brisarex.geo.data.layers.FillPaintProperties
import ru.brisarex.geo.data.layers.Layer
import ru.brisarex.geo.data.layers.LinePaintProperties
import ru.brisarex.geo.data.layers.PaintColor
import ru.brisarex.geo.data.layers.PaintOpacity
import ru.brisarex.geo.data.layers.PaintProperties
import ru.brisarex.geo.data.layers.RenderingType

internal interface MapLayerAdapter {

    /**
     * A null layer writes JSON null instead of an object. Otherwise the keys are written in the
     * order id, sourceID, type, paint.
     */
    fun layerToJson(writer: JsonWriter, layer: Layer?) {
        if (layer == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("id")
        writer.value(layer.layerId)

        writer.name("sourceID")
        writer.value(layer.sourceId)

        writer.name("type")
        writer.value(toJsType(layer.type))

        writer.name("paint")
        // jsonValue writes the map, its nested lists, strings and numbers as plain JSON. Every
        // value propertiesAsMap puts in the map has one of these forms.
        writer.jsonValue(propertiesAsMap(layer.paintProperties))

        writer.endObject()
    }

    companion object {

        /**
         * The when is used as an expression, so a new RenderingType fails to compile until it gets
         * a string here.
         */
        fun toJsType(type: RenderingType): String = when (type) {
            RenderingType.Fill -> "fill"
            RenderingType.Line -> "line"
        }

        /**
         * Fill settings use a fixed map. Line settings use a mutable map so that the optional dash
         * and gradient keys can be added in apply.
         */
        fun propertiesAsMap(properties: PaintProperties): Map<String, Any?> {
            return when (properties) {
                is FillPaintProperties -> mapOf<String, Any?>(
                    "fill-color" to if (properties.fillColor is PaintColor.CustomColor) {
                        (properties.fillColor as PaintColor.CustomColor).color
                    } else {
                        // Any color that is not CustomColor is cast to SourceColor. It is then
                        // written as ["get", colorField] instead of a literal.
                        arrayListOf("get", (properties.fillColor as PaintColor.SourceColor).colorField)
                    },
                    "fill-opacity" to if (properties.fillOpacity is PaintOpacity.CustomOpacity) {
                        (properties.fillOpacity as PaintOpacity.CustomOpacity).opacity
                    } else {
                        arrayListOf("get", (properties.fillOpacity as PaintOpacity.SourceOpacity).opacityField)
                    },
                )
                is LinePaintProperties -> mutableMapOf<String, Any?>(
                    "line-color" to if (properties.lineColor is PaintColor.CustomColor) {
                        (properties.lineColor as PaintColor.CustomColor).color
                    } else {
                        arrayListOf("get", (properties.lineColor as PaintColor.SourceColor).colorField)
                    },
                    "line-width" to properties.lineWidth,
                    "line-opacity" to if (properties.lineOpacity is PaintOpacity.CustomOpacity) {
                        (properties.lineOpacity as PaintOpacity.CustomOpacity).opacity
                    } else {
                        arrayListOf("get", (properties.lineOpacity as PaintOpacity.SourceOpacity).opacityField)
                    },
                ).apply {
                    // The dash array is written only when both parts are above zero. (2f, 1f)
                    // gives [2.0, 1.0], while (0f, 4f) leaves the key out.
                    if (properties.lineDasharray.first > 0f && properties.lineDasharray.second > 0f) {
                        put(
                            "line-dasharray",
                            arrayListOf(properties.lineDasharray.first, properties.lineDasharray.second)
                        )
                    }
                    // A null gradient leaves out line-gradient.
                    properties.lineGradient?.let { gradient ->
                        val base = arrayListOf("interpolate", arrayListOf("linear"), arrayListOf("line-progress"))
                        // Строим последовательность пар: [ stop.offset, stop.color, stop.offset, stop.color, ... ]
                        val stopPairs = gradient.stops.map { stop -> arrayListOf(stop.offset, stop.color) }
                        // Stops keep their given order and are flattened after the three base
                        // items. Stops (0.0, c0) and (1.0, c1) give ["interpolate", ["linear"],
                        // ["line-progress"], 0.0, c0, 1.0, c1].
                        put("line-gradient", base + stopPairs.flatten())
                    }
                }
            }
        }
    }
}
