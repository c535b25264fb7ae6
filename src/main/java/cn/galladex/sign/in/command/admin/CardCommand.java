/*
 * Admin "card" subcommand that gives, sets, takes or shows a player's virtual sign-in cards of two
 * types, MONTH and FOREVER. onCommand reads the action from args[1] and the player from args[2],
 * resolves an offline player and dispatches. give, set and take share one pattern: they check the
 * amount in args[3] and the optional type in args[4], falling back to SignCardUtil's default
 * virtual type. They then call PlayerSignCardService and report through language messages. look
 * reads both type counts and needs no amount.
 */
package cn.galladex.sign.in.command.admin;

import cn.galladex.sign.in.constants.CommandChildTypeEnum;
import cn.galladex.sign.in.lib.command.HandyTab;
import cn.galladex.sign.in.lib.command.IHandyCommandEvent;
import cn.galladex.sign.in.lib.core.MapUtil;
import cn.galladex.sign.in.lib.util.AssertUtil;
import cn.galladex.sign.in.lib.util.BaseUtil;
import cn.galladex.sign.in.lib.util.MessageUtil;
import cn.galladex.sign.in.service.PlayerSignCardService;
import cn.galladex.sign.in.util.SignCardUtil;

import java.util.Arrays;
import java.util.Map;
import java.util.Optional;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

/**
 * 补签卡管理指令
 */
public class CardCommand implements IHandyCommandEvent {

    @Override
    public String command() {
        return "card";
    }

    @Override
    public String permission() {
        return "playerSignIn.card";
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    @Override
    public void tab(HandyTab handyTab) {
        // Completion tree: the subcommand name, then the four actions, then a player slot with no
        // fixed suggestions, then for give, set and take only an amount and a card type.
        HandyTab actionTab = handyTab.next(CommandChildTypeEnum.getEnum(command()));
        HandyTab playerTab = actionTab.when(Arrays.asList("give", "set", "take", "look")).nextNull();
        playerTab.whenAt(2, Arrays.asList("give", "set", "take"))
                .next(Arrays.asList("1", "2", "3", "4", "5", "64")).next(Arrays.asList("MONTH", "FOREVER"));
    }

    @Override
    public void onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Guards the args[2] lookup below; a bare "card give" stops here with the
        // parameter-failure message.
        AssertUtil.notTrue(args.length < 3, BaseUtil.getLangMsg("paramFailureMsg"));
        OfflinePlayer offlinePlayer = BaseUtil.getOfflinePlayer(args[2]);
        CommandChildTypeEnum typeEnum = CommandChildTypeEnum.getEnum(args[1], command());

        switch (typeEnum) {
            case CARD_GIVE:
                give(sender, args, offlinePlayer);
                return;
            case CARD_SET:
                set(sender, args, offlinePlayer);
                return;
            case CARD_TAKE:
                take(sender, args, offlinePlayer);
                return;
            case CARD_LOOK:
                look(sender, offlinePlayer);
                return;
            // Any other action only gets the parameter-failure message and changes no card data.
            default:
                MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("paramFailureMsg"));
        }
    }

    /**
     * For args [card, give, Alex, 5, month], amount is 5 and the type is normalized to "MONTH";
     * without args[4] the configured default type is used. The amount must be positive, so 0 is
     * rejected.
     */
    private void give(CommandSender sender, String[] args, OfflinePlayer offlinePlayer) {
        AssertUtil.notTrue(args.length < 4, BaseUtil.getLangMsg("paramFailureMsg"));
        int amount = AssertUtil.isPositiveToInt(args[3], BaseUtil.getLangMsg("signCardAmountFailureMsg"));
        Optional<String> cardTypeOpt = getArg(args, 4);
        // The type is checked before it is normalized, because getCardType turns anything that
        // isn't MONTH into FOREVER; without this check a typo like "mnth" would silently become
        // FOREVER.
        if (cardTypeOpt.isPresent() && isNotCardType(cardTypeOpt.get())) {
            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("signCardAvailableTypeFailureMsg"));
            return;
        }
        String cardType = cardTypeOpt.map(this::getCardType).orElse(SignCardUtil.getDefaultVirtualCardType());
        // When the service reports false, the sender gets only the failure message and no success
        // text.
        boolean rst = PlayerSignCardService.getInstance().give(offlinePlayer, amount, cardType);
        if (!rst) {
            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("virtualSignCardFailure"));
            return;
        }
        Map<String, String> map = MapUtil.of("player", offlinePlayer.getName(), "amount", String.valueOf(amount), "type", SignCardUtil.getCardTypeName(cardType));
        MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("virtualSignCardGiveSuccess", map));
    }

    /**
     * Same flow as give, except the amount may be zero, so an admin can set a type's count to
     * nothing.
     */
    private void set(CommandSender sender, String[] args, OfflinePlayer offlinePlayer) {
        AssertUtil.notTrue(args.length < 4, BaseUtil.getLangMsg("paramFailureMsg"));
        int amount = AssertUtil.isNonNegativeToInt(args[3], BaseUtil.getLangMsg("signCardAmountFailureMsg"));
        Optional<String> cardTypeOpt = getArg(args, 4);
        if (cardTypeOpt.isPresent() && isNotCardType(cardTypeOpt.get())) {
            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("signCardAvailableTypeFailureMsg"));
            return;
        }
        String cardType = cardTypeOpt.map(this::getCardType).orElse(SignCardUtil.getDefaultVirtualCardType());
        boolean rst = PlayerSignCardService.getInstance().set(offlinePlayer, amount, cardType);
        if (!rst) {
            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("virtualSignCardFailure"));
            return;
        }
        Map<String, String> map = MapUtil.of("player", offlinePlayer.getName(), "amount", String.valueOf(amount), "type", SignCardUtil.getCardTypeName(cardType));
        MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("virtualSignCardSetSuccess", map));
    }

    /**
     * Same flow as give with a positive amount. Whether a take larger than the held count fails is
     * decided by PlayerSignCardService.
     */
    private void take(CommandSender sender, String[] args, OfflinePlayer offlinePlayer) {
        AssertUtil.notTrue(args.length < 4, BaseUtil.getLangMsg("paramFailureMsg"));
        int amount = AssertUtil.isPositiveToInt(args[3], BaseUtil.getLangMsg("signCardAmountFailureMsg"));
        Optional<String> cardTypeOpt = getArg(args, 4);
        if (cardTypeOpt.isPresent() && isNotCardType(cardTypeOpt.get())) {
            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("signCardAvailableTypeFailureMsg"));
            return;
        }
        String cardType = cardTypeOpt.map(this::getCardType).orElse(SignCardUtil.getDefaultVirtualCardType());
        boolean rst = PlayerSignCardService.getInstance().take(offlinePlayer, amount, cardType);
        if (!rst) {
            MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("virtualSignCardFailure"));
            return;
        }
        Map<String, String> map = MapUtil.of("player", offlinePlayer.getName(), "amount", String.valueOf(amount), "type", SignCardUtil.getCardTypeName(cardType));
        MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("virtualSignCardTakeSuccess", map));
    }

    /**
     * Looks up both types by UUID and adds them up: 3 MONTH plus 2 FOREVER cards shows a total of
     * 5. It needs no args[3].
     */
    private void look(CommandSender sender, OfflinePlayer offlinePlayer) {
        PlayerSignCardService service = PlayerSignCardService.getInstance();
        int monthAmount = service.findTypeAmount(offlinePlayer.getUniqueId(), "MONTH");
        int foreverAmount = service.findTypeAmount(offlinePlayer.getUniqueId(), "FOREVER");
        Map<String, String> map = MapUtil.of(
                "player", offlinePlayer.getName(),
                "month", String.valueOf(monthAmount),
                "forever", String.valueOf(foreverAmount),
                "total", String.valueOf(monthAmount + foreverAmount)
        );
        MessageUtil.sendMessage(sender, BaseUtil.getLangMsg("virtualSignCardLook", map));
    }

    /**
     * Only called after isNotCardType has passed, so the FOREVER branch only sees "forever" in
     * some letter case; "month" becomes "MONTH" and "Forever" becomes "FOREVER".
     */
    private String getCardType(String cardType) {
        return "MONTH".equalsIgnoreCase(cardType) ?
                "MONTH" : "FOREVER";
    }

    /**
     * True only when the text matches neither type name, ignoring case.
     */
    private boolean isNotCardType(String cardType) {
        return !"MONTH".equalsIgnoreCase(cardType) &&
                !"FOREVER".equalsIgnoreCase(cardType);
    }
}
