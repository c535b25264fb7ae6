/*
 * Sends messages to any command sender or to the console after translating & colour codes. The
 * debug variant sends only when the config's debug flag is set.
 */
package cn.galladex.sign.in.lib.util;

import cn.galladex.sign.in.lib.constants.BaseConstants;

import net.md_5.bungee.api.ChatColor;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

/** 消息工具类，& 颜色代码会被转换 */
public class MessageUtil {

    private MessageUtil() {
    }

    /** 发送消息 */
    public static void sendMessage(CommandSender sender, String msg) {
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
    }

    /** 发送控制台消息 */
    public static void sendConsoleMessage(String msg) {
        sendMessage(Bukkit.getConsoleSender(), msg);
    }

    /** 开启debug时发送控制台消息 */
    public static void sendConsoleDebugMessage(String msg) {
        // Reads the flag on every call, so a change in the loaded config applies to the next
        // message.
        if (BaseConstants.CONFIG.getBoolean("debug")) {
            sendConsoleMessage(msg);
        }
    }

}
