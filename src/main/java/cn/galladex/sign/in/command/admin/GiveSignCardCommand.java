/*
 * Admin subcommand that hands physical sign-card items to an online player. args[1] is the player
 * name and the optional args[2] is a positive amount that defaults to 1. It builds the item from
 * SignCardUtil and adds that many to the player through ItemStackUtil. The sender and the
 * recipient each get their own message with the amount.
 */
package cn.galladex.sign.in.command.admin;

import cn.galladex.sign.in.lib.command.HandyTab;
import cn.galladex.sign.in.lib.command.IHandyCommandEvent;
import cn.galladex.sign.in.lib.core.MapUtil;
import cn.galladex.sign.in.lib.util.AssertUtil;
import cn.galladex.sign.in.lib.util.BaseUtil;
import cn.galladex.sign.in.lib.util.ItemStackUtil;
import cn.galladex.sign.in.lib.util.MessageUtil;
import cn.galladex.sign.in.util.SignCardUtil;

import java.util.Arrays;
import java.util.Optional;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * 给补签卡
 */
public class GiveSignCardCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "giveSignCard";
    }

    @Override
    public String permission() {
        return "playerSignIn.giveSignCard";
    }

    @Override
    public void tab(HandyTab handyTab) {
        handyTab.nextNull().next(Arrays.asList("1", "2", "3", "4", "5", "64"));
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        AssertUtil.notTrue(args.length < 2, BaseUtil.getLangMsg("paramFailureMsg"));
        String playerName = args[1];
        // "giveSignCard Alex" gives 1 card and "giveSignCard Alex 3" gives 3; "0" or a non-number
        // fails the positive check before any item is built.
        int amount = getArg(args, 2)
                .map(v -> AssertUtil.isPositiveToInt(v, BaseUtil.getLangMsg("signCardAmountFailureMsg")))
                .orElse(1);
        // Only online players are accepted because the cards go straight into a live inventory;
        // offline names get playerNotFound.
        Optional<Player> onlinePlayerOpt = BaseUtil.getOnlinePlayer(playerName);
        if (!onlinePlayerOpt.isPresent()) {
            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("playerNotFound"));
            return;
        }
        Player player = onlinePlayerOpt.get();
        ItemStack itemStack = SignCardUtil.getSignCardItem();
        ItemStackUtil.addItem(player, itemStack, amount);

        MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("reSignCardGiveSuccess", MapUtil.of(
                "player", player.getName(),
                "amount", String.valueOf(amount),
                "expire", ""
        )));

        MessageUtil.sendMessage(player, BaseUtil.getLangMsg("reSignCardReceived", MapUtil.of(
                "amount", String.valueOf(amount),
                "expire", ""
        )));
    }
}
