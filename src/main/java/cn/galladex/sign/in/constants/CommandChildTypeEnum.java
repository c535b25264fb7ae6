package cn.galladex.sign.in.constants;

import cn.galladex.sign.in.lib.exception.HandyException;
import cn.galladex.sign.in.lib.util.BaseUtil;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** 子指令的下级类型 */
@Getter
@AllArgsConstructor
public enum CommandChildTypeEnum {

    /** card 的下级类型 */
    CARD_GIVE("card", "give"),
    CARD_SET("card", "set"),
    CARD_TAKE("card", "take"),
    CARD_LOOK("card", "look");

    /** 子指令 */
    private final String command;

    /** 下级类型 */
    private final String type;

    /** 子指令的全部下级类型 */
    public static List<String> getEnum(String command) {
        // Command matching is case-sensitive and the list keeps declaration order. For example,
        // "card" gives give, set, take, look, and an unknown command gives an empty list.
        return Arrays.stream(values()).filter(e -> e.command.equals(command)).map(CommandChildTypeEnum::getType).collect(Collectors.toList());
    }

    /** 获取下级类型 */
    public static CommandChildTypeEnum getEnum(String type, String command) {
        // The type matches ignoring case, but the command must match exactly. No match throws the
        // paramFailureMsg text as a HandyException.
        return Arrays.stream(values()).filter(e -> e.command.equals(command) && e.type.equalsIgnoreCase(type)).findFirst()
                .orElseThrow(() -> new HandyException(BaseUtil.getLangMsg("paramFailureMsg")));
    }

}
