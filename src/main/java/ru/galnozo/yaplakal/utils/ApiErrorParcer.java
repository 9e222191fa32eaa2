package ru.galnozo.yaplakal.utils;

import org.json.JSONObject;

public class ApiErrorParcer {

    /**
     * Returns the "message" field of an error body, or null when the body is not a JSON object or
     * has no message.
     */
    public static String getMessage(String json) {
        try {
            JSONObject jObject = new JSONObject(json);
            if (jObject.has("message"))
                return jObject.getString("message");
        } catch (Exception ignored) {
        }
        return null;
    }
}
