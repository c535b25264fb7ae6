package cn.galladex.sign.in.lib.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** json工具类，日期按本地时区的 yyyy-MM-dd 读取 */
public class JsonUtil {

    /**
     * Date strings must be yyyy-MM-dd and parse to local midnight.
     */
    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();

    private JsonUtil() {
    }

    /** json转列表 */
    public static <T> List<T> toList(String json, Class<T> clazz) {
        // Builds a List<clazz> type so the elements become clazz rather than maps.
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

}
