package cn.galladex.sign.in.lib.core;

import java.util.Collection;

/** 集合工具类 */
public class CollUtil {

    private CollUtil() {
    }

    /** 是否为空 */
    public static boolean isEmpty(Collection<?> collection) {
        // null counts as empty, so callers need no separate null check.
        return collection == null || collection.isEmpty();
    }

    /** 是否不为空 */
    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

}
