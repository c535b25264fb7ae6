package cn.galladex.sign.in.lib.core;

import java.util.regex.Pattern;

/** 正则工具类 */
public class PatternUtil {

    private PatternUtil() {
    }

    /** 整个字符串是否匹配 */
    public static boolean isMatch(String regex, String str) {
        // The whole string must match. null never matches, and the regex is compiled on each call.
        return str != null && Pattern.matches(regex, str);
    }

}
