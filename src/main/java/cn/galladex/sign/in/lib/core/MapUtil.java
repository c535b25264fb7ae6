package cn.galladex.sign.in.lib.core;

import java.util.LinkedHashMap;
import java.util.Map;

/** Map工具类 */
public class MapUtil {

    private MapUtil() {
    }

    /** 由键值对创建Map */
    public static Map<String, String> of(String... keyValues) {
        Map<String, String> map = new LinkedHashMap<>();
        // A trailing key without a value is dropped. A repeated key keeps its last value in its
        // first position. For example, of("a","1","b") gives {a=1}.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** 是否为空 */
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

}
