package cn.galladex.sign.in.hook;

import cn.galladex.sign.in.PlayerSignIn;
import cn.galladex.sign.in.lib.constants.BaseConstants;
import cn.galladex.sign.in.lib.core.DateUtil;
import cn.galladex.sign.in.service.PlayerSignInService;
import cn.galladex.sign.in.util.SignCardUtil;
import cn.galladex.sign.in.util.SignInUtil;

import java.util.Date;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;
import org.bukkit.OfflinePlayer;
import org.jetbrains.annotations.NotNull;

/** PlaceholderAPI 扩展：%playerSignIn_signIn%、%playerSignIn_streak%、%playerSignIn_signCard% */
public class PlaceholderUtil extends PlaceholderExpansion {

    private final PlayerSignIn plugin;

    /**
     * @param plugin 插件
     */
    public PlaceholderUtil(PlayerSignIn plugin) {
        this.plugin = plugin;
    }

    @Override
    public @NotNull String getIdentifier() {
        // Placeholders are named %playerSignIn_<params>%, so renaming this breaks every
        // placeholder already in use.
        return "playerSignIn";
    }

    @Override
    public @NotNull String getAuthor() {
        return "someone";
    }

    @Override
    public @NotNull String getVersion() {
        return plugin.getDescription().getVersion();
    }

    @Override
    public String onRequest(OfflinePlayer player, @NotNull String params) {
        PlayerSignInService service = PlayerSignInService.getInstance();
        // params is matched case-sensitively.
        switch (params) {
            case "signIn":
                return String.valueOf(service.findSignInByPlayer(player.getUniqueId()).isPresent());
            case "streak":
                // With crossMonthStreak on, the streak counts from the epoch. Otherwise only this
                // month's sign-ins count, so the streak restarts on the 1st.
                Date start = BaseConstants.CONFIG.getBoolean("crossMonthStreak", false) ? new Date(0) : DateUtil.getFirstDayOfMonth();
                return String.valueOf(SignInUtil.getStreak(service.findSignInListByPlayer(player.getUniqueId(), start, DateUtil.getTodayEnd())));
            case "signCard":
                return String.valueOf(SignCardUtil.getVirtualAmount(player.getUniqueId()));
            default:
                // Returning null tells PlaceholderAPI the placeholder is unknown.
                return null;
        }
    }

}
