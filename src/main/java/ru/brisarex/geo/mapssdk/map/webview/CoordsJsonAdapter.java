/*
 * Moshi adapter that reads and writes Coords as a JSON object with numeric lat and lng keys. The
 * constructor builds the key table and one Double adapter that both fields share. fromJson records
 * in a bitmask which keys arrived. When both arrived it calls the two-argument Coords constructor;
 * otherwise it looks up, once, a constructor that also takes the mask and Moshi's
 * default-constructor marker, and reuses that constructor on later reads. toJson always writes lat
 * and then lng.
 */
package ru.brisarex.geo.mapssdk.map.webview;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.lang.reflect.Constructor;

import kotlin.collections.EmptySet;

public final class CoordsJsonAdapter extends JsonAdapter<Coords> {
    /**
     * Key table in the order lat, lng. selectName returns 0 or 1 for these keys and -1 for any
     * other key.
     */
    private final JsonReader.Options options;
    private final JsonAdapter<Double> doubleAdapter;
    /**
     * Cached reflective constructor, filled on the first read that lacks a key. It is volatile so
     * other threads see the stored lookup; if two threads race, the only cost is a repeated
     * lookup.
     */
    private volatile Constructor<Coords> constructorRef;

    public CoordsJsonAdapter(Moshi moshi) {
        JsonReader.Options of = JsonReader.Options.of("lat", "lng");
        this.options = of;
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // One adapter for primitive double serves both fields. The name argument only labels the
        // adapter in Moshi's error messages.
        JsonAdapter<Double> adapter = moshi.adapter(Double.TYPE, EmptySet.INSTANCE, "lat");
        this.doubleAdapter = adapter;
    }

    @Override
    public String toString() {
        String text = new StringBuilder(28).append("GeneratedJsonAdapter(Coords)").toString();
        Intrinsics.checkNotNullExpressionValue(text, "StringBuilder(capacity).\u2026builderAction).toString()");
        return text;
    }

    @Override
    public Coords fromJson(JsonReader reader) {
        try {
            Intrinsics.checkNotNullParameter(reader, "reader");
            // Starts with all bits set. Reading lat clears bit 0 and reading lng clears bit 1.
            int mask0 = -1;
            // Both fields start at 0.0, so an absent key leaves a placeholder value, not null.
            Double d = 0.0d;
            reader.beginObject();
            Double lat = d;
            Double lng = lat;
            while (reader.hasNext()) {
                int selectName = reader.selectName(this.options);
                if (selectName != -1) {
                    if (selectName == 0) {
                        lat = this.doubleAdapter.fromJson(reader);
                        if (lat == null) {
                            throw Util.unexpectedNull("lat", "lat", reader);
                        }
                        // -2 is binary ...1110, so the AND clears bit 0: -1 becomes -2.
                        mask0 = mask0 & -2;
                    } else if (selectName == 1) {
                        lng = this.doubleAdapter.fromJson(reader);
                        if (lng == null) {
                            throw Util.unexpectedNull("lng", "lng", reader);
                        }
                        // -3 is binary ...1101, so the AND clears bit 1. With both keys present
                        // the mask is -1 & -2 & -3 = -4.
                        mask0 = mask0 & -3;
                    }
                } else {
                    // The unknown name and its entire value, including nested objects, are
                    // skipped, so extra properties are tolerated.
                    reader.skipName();
                    reader.skipValue();
                }
            }
            reader.endObject();
            // -4 means both keys were read, so the plain constructor needs no mask.
            if (mask0 == -4) {
                return new Coords(lat, lng);
            }
            // Reached when a key was absent. For example, with only lat present the mask is -2,
            // and that mask tells the constructor which arguments were not supplied.
            Constructor<Coords> constructor = this.constructorRef;
            if (constructor == null) {
                Class cls = Coords.class;
                Class[] parameterTypes = new Class[4];
                parameterTypes[0] = Double.TYPE;
                parameterTypes[1] = Double.TYPE;
                parameterTypes[2] = Integer.TYPE;
                parameterTypes[3] = Util.DEFAULT_CONSTRUCTOR_MARKER;
                Constructor<Coords> declaredConstructor = cls.getDeclaredConstructor(parameterTypes);
                Intrinsics.checkNotNullExpressionValue(declaredConstructor, "Coords::class.java.getDe…his.constructorRef = it }");
                this.constructorRef = declaredConstructor;
                constructor = declaredConstructor;
            }
            // Absent fields go in as their 0.0 placeholders, flagged by the mask. The trailing
            // null fills the marker parameter.
            Coords coords = constructor.newInstance(lat, lng, Integer.valueOf(mask0), null);
            Intrinsics.checkNotNullExpressionValue(coords, "localConstructor.newInst…torMarker */ null\n      )");
            return (Coords) coords;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void toJson(JsonWriter writer, Coords coords) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null Coords is refused; the message names nullSafe as the way to write nullable
        // values.
        if (coords == null) {
            throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
        }
        // Keys are written in a fixed order, lat then lng, each through the shared double adapter.
        writer.beginObject();
        writer.name("lat");
        this.doubleAdapter.toJson(writer, coords.getLat());
        writer.name("lng");
        this.doubleAdapter.toJson(writer, coords.getLng());
        writer.endObject();
    }

    // Rethrows checked exceptions (I/O, reflection) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
