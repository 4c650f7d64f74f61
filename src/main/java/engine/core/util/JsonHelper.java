package engine.core.util;

import app.core.util.JsonHolder;

/**
 * Save data to and from JSON text. An empty text reads as null.
 */
public class JsonHelper {
    public static <T> T fromJson(String text, Class<T> type) {
        return JsonHolder.json.fromJson(type, text);
    }

    public static String toJson(Object object) {
        return JsonHolder.json.toJson(object);
    }
}
