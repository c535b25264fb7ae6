package cn.galladex.sign.in.lib.internal;

import cn.galladex.sign.in.lib.constants.BaseConstants;
import cn.galladex.sign.in.lib.core.StrUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/** 玩家相关调度 */
public class PlayerSchedulerUtil {

    private PlayerSchedulerUtil() {
    }

    /** 在主线程以控制台执行命令，${player} 替换为玩家名 */
    public static void performReplaceCommand(Player player, String command) {
        // ${player} is replaced by the player's name.
        String line = StrUtil.replace(command, "player", player.getName());
        // Commands are dispatched on the main thread, so calls from other threads are scheduled
        // onto it.
        if (Bukkit.isPrimaryThread()) {
            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), line);
        } else {
            Bukkit.getScheduler().runTask(BaseConstants.PLUGIN, () -> Bukkit.dispatchCommand(Bukkit.getConsoleSender(), line));
        }
    }

}
