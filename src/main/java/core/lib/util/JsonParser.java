/*
 * Deserializes JSON text into the given type via the shared JsonHolder json.
 */
package core.lib.util;

import app.core.util.JsonHolder;

public class JsonParser {
    public static <T> T parse(String text, Class<T> type) {
        return JsonHolder.json.fromJson(type, text);
    }
}
