package cn.galladex.sign.in.lib.core;

import java.util.Map;

/** 字符串工具类 */
public class StrUtil {

    private StrUtil() {
    }

    /** 是否为空 */
    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /** 是否不为空 */
    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /** 替换 ${key} */
    public static String replace(String str, String key, String value) {
        // A null value becomes an empty string, and every occurrence of ${key} is replaced.
        return str == null ? null : str.replace("${" + key + "}", value == null ? "" : value);
    }

    /** 按 map 替换全部 ${key}，map 为 null 时原样返回 */
    public static String replace(String str, Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // Entries apply in map order, so a value containing another ${key} can be replaced
                // by a later entry.
                str = replace(str, entry.getKey(), entry.getValue());
            }
        }
        return str;
    }

}
