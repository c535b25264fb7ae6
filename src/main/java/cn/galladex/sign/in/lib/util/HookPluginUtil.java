/*
 * Checks whether a plugin named by the enum is enabled, logs whether it was hooked or skipped, and
 * returns that flag to the caller.
 */
package cn.galladex.sign.in.lib.util;

import cn.galladex.sign.in.lib.constants.HookPluginEnum;

import org.bukkit.Bukkit;

/** 挂钩其他插件 */
public class HookPluginUtil {

    private HookPluginUtil() {
    }

    /** 挂钩插件 */
    public static boolean hook(HookPluginEnum hookPluginEnum) {
        // Only an enabled plugin counts, so one that is installed but disabled is skipped.
        boolean enabled = Bukkit.getPluginManager().isPluginEnabled(hookPluginEnum.getName());
        MessageUtil.sendConsoleMessage(enabled ? "&a已成功挂钩 " + hookPluginEnum.getName() : "&7未找到 " + hookPluginEnum.getName() + "，跳过挂钩");
        return enabled;
    }

}
