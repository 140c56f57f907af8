package unnamed;

import com.google.gson.ExclusionStrategy;
import com.google.gson.GsonBuilder;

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
        return jsonField.name().isEmpty() ? jsonField.value() : jsonField.name();
    });

    public JsonBuilder registerAdapter(ExclusionStrategy strategy) {
        builder.setExclusionStrategies(strategy);
        return this;
    }

    public JsonMapper create() {
        return new JsonMapper(builder.create());
    }
}
