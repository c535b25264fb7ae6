/*
 * Handles re-sign cards in one of two storage modes chosen by signCard.type: physical items in the
 * player's inventory, or virtual counts kept by PlayerSignCardService. The public check, remove
 * and give-back methods read the mode on every call and dispatch to the matching item or virtual
 * helper. The physical card is rebuilt from config by getSignCardItem each time and used both to
 * match and to hand out cards. Helpers also normalise the virtual card's availability type to
 * MONTH or FOREVER.
 */
package cn.galladex.sign.in.util;

import cn.galladex.sign.in.lib.constants.BaseConstants;
import cn.galladex.sign.in.lib.util.ItemStackUtil;
import cn.galladex.sign.in.service.PlayerSignCardService;

import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * 补签卡工具类
 *
 */
public class SignCardUtil {

    /**
     * Every card setting is read from under this config section, for example signCard.material.
     */
    private static final String CONFIG_PREFIX = "signCard";

    /**
     * Compared ignoring case, so "virtual" in config also selects virtual mode.
     */
    private static final String TYPE_VIRTUAL = "VIRTUAL";

    /**
     * Only static methods are offered; the private constructor blocks instances.
     */
    private SignCardUtil() {
    }

    /**
     * 获取补签卡物品（用于实体卡展示和匹配）
     *
     * @return 补签卡物品
     */
    public static ItemStack getSignCardItem() {
        // Missing keys fall back to PAPER and the default name; a missing lore list reads as empty
        // and customModelDataId as 0.
        String material = BaseConstants.CONFIG.getString(CONFIG_PREFIX + ".material", "PAPER");
        String name = BaseConstants.CONFIG.getString(CONFIG_PREFIX + ".name", "&a补签卡");
        List<String> lore = BaseConstants.CONFIG.getStringList(CONFIG_PREFIX + ".lore");
        int customModelDataId = BaseConstants.CONFIG.getInt(CONFIG_PREFIX + ".customModelDataId");
        String tooltipStyle = BaseConstants.CONFIG.getString(CONFIG_PREFIX + ".tooltipStyle");
        String itemModel = BaseConstants.CONFIG.getString(CONFIG_PREFIX + ".itemModel");
        // A new item is built on each call from current config, so matching always uses the
        // settings in force at that moment.
        return ItemStackUtil.getItemStack(material, name, lore, true, customModelDataId, true, null, false, null, tooltipStyle, itemModel);
    }

    /**
     * 判断玩家是否拥有补签卡
     *
     * @param player 玩家对象
     * @return 是否拥有补签卡
     */
    public static boolean hasSignCard(Player player) {
        // The mode is read per call. A config reload between hasSignCard and removeSignCard can
        // make the two consult different stores.
        return isVirtual() ? hasVirtualSignCard(player) : hasItemSignCard(player);
    }

    /**
     * 移除玩家补签卡
     *
     * @param player 玩家
     * @return 是否移除成功
     */
    public static boolean removeSignCard(Player player) {
        return isVirtual() ? removeVirtualSignCard(player) : removeItemSignCard(player);
    }

    /**
     * 退还玩家一张补签卡
     *
     * @param player   玩家
     * @param cardType 虚拟卡退还的可用类型
     */
    public static void giveBackSignCard(Player player, String cardType) {
        if (isVirtual()) {
            // Refunds exactly one virtual card with the given availability type.
            PlayerSignCardService.getInstance().give(player, 1, cardType);
        } else {
            // In item mode cardType is ignored and one physical card is added.
            ItemStackUtil.addItem(player, getSignCardItem(), 1);
        }
    }

    /**
     * 当前是否启用虚拟补签卡
     *
     * @return true虚拟卡，false实体卡
     */
    public static boolean isVirtual() {
        // A missing key defaults to ITEM, so physical cards apply unless VIRTUAL is set
        // explicitly.
        return TYPE_VIRTUAL.equalsIgnoreCase(BaseConstants.CONFIG.getString(CONFIG_PREFIX + ".type", "ITEM"));
    }

    /**
     * 获取默认虚拟补签卡可用类型
     *
     * @return MONTH/FOREVER
     */
    public static String getDefaultVirtualCardType() {
        String cardType = BaseConstants.CONFIG.getString(CONFIG_PREFIX + ".virtualCardType", "MONTH");
        // For example, "forever" becomes FOREVER, while "YEAR" or a missing key becomes MONTH.
        return "FOREVER".equalsIgnoreCase(cardType) ? "FOREVER" : "MONTH";
    }

    /**
     * 获取补签卡可用类型名称
     *
     * @param cardType 可用类型
     * @return 名称
     */
    public static String getCardTypeName(String cardType) {
        // A null cardType gives the monthly label, since equalsIgnoreCase(null) returns false.
        return "FOREVER".equalsIgnoreCase(cardType) ? "永久可用" : "本月可用";
    }

    /**
     * 获取虚拟补签卡当前可用数量
     *
     * @param player 玩家
     * @return 可用数量
     */
    public static int getVirtualAmount(Player player) {
        return getVirtualAmount(player.getUniqueId());
    }

    /**
     * 获取虚拟补签卡当前可用数量
     *
     * @param playerUuid 玩家UUID
     * @return 可用数量
     */
    public static int getVirtualAmount(UUID playerUuid) {
        return PlayerSignCardService.getInstance().findValidAmount(playerUuid);
    }

    /**
     * 判断玩家是否拥有实体补签卡
     *
     * @param player 玩家对象
     * @return 是否拥有补签卡
     */
    private static boolean hasItemSignCard(Player player) {
        // Looks for at least one stack matching the config-built card item.
        return ItemStackUtil.containsItem(player.getInventory(), getSignCardItem(), 1, false);
    }

    /**
     * 判断玩家是否拥有有效虚拟补签卡
     *
     * @param player 玩家对象
     * @return 是否拥有有效补签卡
     */
    private static boolean hasVirtualSignCard(Player player) {
        // A player counts as holding a virtual card only when the service reports a count of one
        // or more.
        return getVirtualAmount(player) > 0;
    }

    /**
     * 移除玩家实体补签卡
     *
     * @param player 玩家
     * @return 是否移除成功
     */
    private static boolean removeItemSignCard(Player player) {
        return ItemStackUtil.removeItem(player, getSignCardItem(), 1, false);
    }

    /**
     * 移除玩家虚拟补签卡
     *
     * @param player 玩家
     * @return 是否移除成功
     */
    private static boolean removeVirtualSignCard(Player player) {
        // Removal is by UUID through the service, whose boolean result is passed back to
        // removeSignCard.
        return PlayerSignCardService.getInstance().removeOne(player.getUniqueId());
    }

}
