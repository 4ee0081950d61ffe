package melsalio.ringtone.mp3zing.ringtonemaker.common;

import com.google.gson.Gson;

/**
 * Turns objects into JSON text and back; null in gives null out.
 */
public class GsonUtils {

    public static String Object2String(Object object) {
        return object == null ? null : new Gson().toJson(object);
    }

    public static <T> T String2Object(String json, Class<T> type) {
        return json == null ? null : new Gson().fromJson(json, type);
    }
}
