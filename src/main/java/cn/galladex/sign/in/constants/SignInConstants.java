package cn.galladex.sign.in.constants;

import cn.galladex.sign.in.param.Holidays;

import java.util.List;

/** 签到常量 */
public class SignInConstants {

    /** 本月节假日缓存 */
    public static List<Holidays> HOLIDAYS;

}
