package unnamed;

/**
 * JSON utility methods
 */
public class JsonUtils {

    /**
     * Converts POJO to JSON
     *
     * @param obj POJO
     * @return JSON String
     */
    public static synchronized String toJson(Object obj) {
        // A new mapper is created on every call. Class-level synchronization runs conversions one
        // at a time.
        JsonMapper mapper = new JsonMapper();
        return mapper.toJson(obj);
    }

    /**
     * Converts JSON string to POJO
     *
     * @param classType POJO Class Type
     * @param jsonStr   JSON string
     * @param <T>       POJO
     * @return POJO
     */
    public static synchronized <T> T fromJson(Class<T> classType, String jsonStr) {
        JsonMapper mapper = new JsonMapper();
        return mapper.fromJson(jsonStr, classType);
    }
}
