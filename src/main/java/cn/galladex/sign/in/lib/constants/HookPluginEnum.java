package cn.galladex.sign.in.lib.constants;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** 可挂钩的插件 */
@Getter
@AllArgsConstructor
public enum HookPluginEnum {

    /** PlaceholderAPI */
    PLACEHOLDER_API("PlaceholderAPI");

    /** 插件名称 */
    private final String name;

}
