/*
 * Builds a chat component from &-coloured legacy text, chains more parts and a click command onto
 * it, and sends it to a sender. Each addExtra attaches the other builder's component under this
 * one. Every step returns the same builder.
 */
package cn.galladex.sign.in.lib.util;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.TextComponent;
import org.bukkit.command.CommandSender;

/** 可点击文本工具类，& 颜色代码会被转换 */
public class RgbTextUtil {

    private final BaseComponent component;

    private RgbTextUtil(BaseComponent component) {
        this.component = component;
    }

    /** 创建文本 */
    public static RgbTextUtil init(String text) {
        return new RgbTextUtil(TextComponent.fromLegacy(ChatColor.translateAlternateColorCodes('&', text)));
    }

    /** 追加文本 */
    public RgbTextUtil addExtra(String text) {
        // Goes through init, so appended text gets the same colour code translation.
        return addExtra(init(text));
    }

    /** 追加文本 */
    public RgbTextUtil addExtra(RgbTextUtil rgbTextUtil) {
        component.addExtra(rgbTextUtil.component);
        return this;
    }

    /** 点击执行指令 */
    public RgbTextUtil addClickCommand(String command) {
        // Sets the event on this builder's root component; a second call replaces the earlier
        // command.
        component.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command));
        return this;
    }

    /** 发送 */
    public void send(CommandSender sender) {
        sender.spigot().sendMessage(component);
    }

}
