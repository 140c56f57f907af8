/*
 * A thin wrapper over one Gson instance. The no-argument constructor builds it with JsonBuilder's
 * defaults, and JsonBuilder.create uses the package constructor to pass in a configured one.
 */
package unnamed;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The app's JSON mapper: Gson, with each field's {@link JsonField} name as its key.
 */
public class JsonMapper {

    private final Gson gson;

    public JsonMapper() {
        this.gson = new JsonBuilder().create().gson;
    }

    JsonMapper(Gson gson) {
        this.gson = gson;
    }

    public String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public <T> T fromJson(String json, Class<T> classType) {
        return gson.fromJson(json, classType);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
