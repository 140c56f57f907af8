/*
 * Wraps one GsonBuilder configured when the JsonBuilder is made. Keys come from JsonField, taking
 * name first, then value, then the Java field name, and Bitmaps map to null. registerAdapter may
 * add exclusion strategies before create hands the built Gson to a new JsonMapper.
 */
package unnamed;

import android.graphics.Bitmap;

import com.google.gson.ExclusionStrategy;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Builds a {@link JsonMapper} that keys fields by their {@link JsonField} names, with optional
 * exclusion strategies.
 */
public class JsonBuilder {

    private final GsonBuilder builder = new GsonBuilder().setFieldNamingStrategy(field -> {
        JsonField jsonField = field.getAnnotation(JsonField.class);
        if (jsonField == null) {
            return field.getName();
        }
        // With name "a" and value "b" the key is "a", and with only value "b" it is "b". An
        // annotation with both left empty gives an empty key.
        return jsonField.name().isEmpty() ? jsonField.value() : jsonField.name();
    }).registerTypeHierarchyAdapter(Bitmap.class, new BitmapAdapter());

    /**
     * A bitmap (the images the app attaches to a parsed deal) is no JSON value: it is written and
     * read as null, so Gson does not look into the Bitmap class.
     */
    private static class BitmapAdapter extends TypeAdapter<Bitmap> {
        @Override
        public void write(JsonWriter out, Bitmap value) throws IOException {
            out.nullValue();
        }

        @Override
        public Bitmap read(JsonReader in) throws IOException {
            in.skipValue();
            return null;
        }
    }

    public JsonBuilder registerAdapter(ExclusionStrategy strategy) {
        builder.setExclusionStrategies(strategy);
        return this;
    }

    /**
     * May be called more than once. Each call builds a new Gson from the builder's current
     * settings.
     */
    public JsonMapper create() {
        return new JsonMapper(builder.create());
    }
}
