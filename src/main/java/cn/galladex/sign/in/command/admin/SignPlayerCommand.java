/*
 * Admin subcommand that signs an online player in, either for today or for the date given in
 * args[2]. A date argument is checked and wrapped in a Holidays value for SignInUtil.signIn;
 * without one SignInUtil.signToday is used. The boolean result picks the success or failure
 * message sent back to the sender.
 */
package cn.galladex.sign.in.command.admin;

import cn.galladex.sign.in.lib.command.HandyTab;
import cn.galladex.sign.in.lib.command.IHandyCommandEvent;
import cn.galladex.sign.in.lib.core.DateUtil;
import cn.galladex.sign.in.lib.core.MapUtil;
import cn.galladex.sign.in.lib.core.PatternUtil;
import cn.galladex.sign.in.lib.util.AssertUtil;
import cn.galladex.sign.in.lib.util.BaseUtil;
import cn.galladex.sign.in.lib.util.MessageUtil;
import cn.galladex.sign.in.param.Holidays;
import cn.galladex.sign.in.util.SignInUtil;

import java.util.Date;
import java.util.Optional;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

/**
 * 给玩家签到
 */
public class SignPlayerCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "signPlayer";
    }

    @Override
    public String permission() {
        return "playerSignIn.signPlayer";
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void tab(HandyTab handyTab) {
        handyTab.nextNull().next(DateUtil.format(DateUtil.getToday(), "yyyy-MM-dd"));
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        String playerName = getArg(args, 1, BaseUtil.getLangMsg("paramFailureMsg"));
        Optional<Player> onlinePlayerOpt = BaseUtil.getOnlinePlayer(playerName);
        if (!onlinePlayerOpt.isPresent()) {
            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("playerNotFound"));
            return;
        }
        Player player = onlinePlayerOpt.get();
        Optional<String> dateStrOpt = getArg(args, 2);
        // parseHolidays runs inside map, so an invalid date aborts the command before any sign-in
        // is attempted; orElseGet calls signToday only when args[2] is absent.
        boolean result = dateStrOpt
                .map(s -> SignInUtil.signIn(player, parseHolidays(s)))
                .orElseGet(() -> SignInUtil.signToday(player));

        String messageKey = result ? "signPlayerSuccess" : "signPlayerFailure";
        MessageUtil.sendMessage(sender, BaseUtil.getLangMsg(messageKey, MapUtil.of("player", player.getName())));
    }

    @NotNull
    private Holidays parseHolidays(@NotNull String dateStr) {
        String failureMsg = BaseUtil.getLangMsg("signPlayerDateFailureMsg");
        AssertUtil.isTrue(PatternUtil.isMatch("\\d{4}-\\d{2}-\\d{2}", dateStr), failureMsg);
        Date date = DateUtil.parse(dateStr, "yyyy-MM-dd");
        AssertUtil.isTrue(date != null && dateStr.equals(DateUtil.format(date, "yyyy-MM-dd")), failureMsg);
        return Holidays.builder().date(date).build();
    }
}
