package cn.galladex.sign.in.lib.util;

import cn.galladex.sign.in.lib.constants.BaseConstants;
import cn.galladex.sign.in.lib.core.StrUtil;

import java.util.Map;
import java.util.Optional;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/** 基础工具类 */
public class BaseUtil {

    private BaseUtil() {
    }

    /** 获取语言文件消息 */
    public static String getLangMsg(String key) {
        // A missing key gives an empty string, never null.
        return BaseConstants.LANG_CONFIG.getString(key, "");
    }

    /** 获取语言文件消息并替换 ${name} */
    public static String getLangMsg(String key, Map<String, String> map) {
        return StrUtil.replace(getLangMsg(key), map);
    }

    /** 获取离线玩家 */
    @SuppressWarnings("deprecation")
    public static OfflinePlayer getOfflinePlayer(String name) {
        // Lookup by name; Bukkit returns a player object even for a name that never joined.
        return Bukkit.getOfflinePlayer(name);
    }

    /** 获取在线玩家 */
    public static Optional<Player> getOnlinePlayer(String name) {
        // Exact names only, so a partial name gives an empty result.
        return Optional.ofNullable(Bukkit.getPlayerExact(name));
    }

}
