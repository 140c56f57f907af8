package unnamed;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.lang.annotation.Annotation;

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

    /**
     * Leaves out one class and every field marked with one annotation; a null argument leaves out
     * nothing of that kind.
     */
    public static class ExcludeAdapter implements ExclusionStrategy {

        private final Class<?> excludedClass;
        private final Class<? extends Annotation> excludedAnnotation;

        public ExcludeAdapter(Class<?> excludedClass, Class<? extends Annotation> excludedAnnotation) {
            this.excludedClass = excludedClass;
            this.excludedAnnotation = excludedAnnotation;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            return excludedAnnotation != null && field.getAnnotation(excludedAnnotation) != null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return clazz == excludedClass;
        }
    }
}
