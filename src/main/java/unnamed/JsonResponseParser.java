/*
 * Holds the target class and passes each reply body, with that class, to JsonUtils.fromJson,
 * returning its result.
 */
package unnamed;

/**
 * Parses a JSON reply into a model class, keyed by the model's {@link JsonField} names.
 */
public class JsonResponseParser<T> implements ResponseParser {

    private final Class<T> type;

    public JsonResponseParser(Class<T> type) {
        this.type = type;
    }

    @Override
    public T parse(String body) {
        return JsonUtils.fromJson(type, body);
    }
}
