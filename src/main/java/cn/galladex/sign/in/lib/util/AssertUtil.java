package cn.galladex.sign.in.lib.util;

import cn.galladex.sign.in.lib.exception.HandyException;

/** 断言工具类，失败时抛出带提示的 HandyException */
public class AssertUtil {

    private AssertUtil() {
    }

    /** 条件为true时失败 */
    public static void notTrue(boolean condition, String msg) {
        if (condition) {
            throw new HandyException(msg);
        }
    }

    /** 条件为false时失败 */
    public static void isTrue(boolean condition, String msg) {
        // The inverse of notTrue, using the same message.
        notTrue(!condition, msg);
    }

    /** 转为正整数 */
    public static int isPositiveToInt(String str, String msg) {
        int value = toInt(str, msg);
        // 0 and negative numbers fail with the same message as non-numeric input.
        notTrue(value < 1, msg);
        return value;
    }

    /** 转为非负整数 */
    public static int isNonNegativeToInt(String str, String msg) {
        int value = toInt(str, msg);
        notTrue(value < 0, msg);
        return value;
    }

    private static int toInt(String str, String msg) {
        try {
            // null and values outside the int range also fail with msg.
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            throw new HandyException(msg);
        }
    }

}
