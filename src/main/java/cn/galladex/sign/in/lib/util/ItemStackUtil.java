/*
 * Builds item stacks from config values, and gives, counts and takes items in an inventory.
 * getItemStack sets each optional attribute only when it has a value, and passes the display name
 * and every lore line through text for placeholder replacement and & colour codes. containsItem
 * and removeItem both use matches, so one rule decides what counts: same material only, or
 * isSimilar. removeItem checks the total with containsItem before it touches any slot, so a
 * shortfall leaves the inventory as it was.
 */
package cn.galladex.sign.in.lib.util;

import cn.galladex.sign.in.lib.core.StrUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/** 物品工具类 */
public class ItemStackUtil {

    private ItemStackUtil() {
    }

    /** 创建物品，0、null和空值不设置对应属性，数量默认1 */
    public static ItemStack getItemStack(String material, String displayName, List<String> loreList, boolean isColor, int customModelDataId,
                                         boolean hideFlag, Map<String, String> replaceMap, boolean isEnchant, Integer amount,
                                         String tooltipStyle, String itemModel) {
        // Material.valueOf throws for a name that is not a Material constant; a null amount
        // becomes 1.
        ItemStack itemStack = new ItemStack(Material.valueOf(material), amount == null ? 1 : amount);
        ItemMeta itemMeta = itemStack.getItemMeta();
        if (StrUtil.isNotEmpty(displayName)) {
            itemMeta.setDisplayName(text(displayName, isColor, replaceMap));
        }
        if (loreList != null && !loreList.isEmpty()) {
            List<String> lore = new ArrayList<>();
            loreList.forEach(line -> lore.add(text(line, isColor, replaceMap)));
            itemMeta.setLore(lore);
        }
        // Zero means no custom model data, so 0 itself can never be set as an id.
        if (customModelDataId != 0) {
            itemMeta.setCustomModelData(customModelDataId);
        }
        if (hideFlag) {
            // Adds every ItemFlag value at once.
            itemMeta.addItemFlags(ItemFlag.values());
        }
        if (isEnchant) {
            // Forces the enchantment glint only; no enchantment is added to the item.
            itemMeta.setEnchantmentGlintOverride(true);
        }
        if (StrUtil.isNotEmpty(tooltipStyle)) {
            itemMeta.setTooltipStyle(NamespacedKey.fromString(tooltipStyle));
        }
        if (StrUtil.isNotEmpty(itemModel)) {
            itemMeta.setItemModel(NamespacedKey.fromString(itemModel));
        }
        itemStack.setItemMeta(itemMeta);
        return itemStack;
    }

    /** 给予玩家物品 */
    public static void addItem(Player player, ItemStack itemStack, int amount) {
        // Clones so the template keeps its own amount and can be reused.
        ItemStack item = itemStack.clone();
        item.setAmount(amount);
        player.getInventory().addItem(item);
    }

    /** 背包中是否有足够的物品 */
    public static boolean containsItem(Inventory inventory, ItemStack itemStack, int amount, boolean matchType) {
        int count = 0;
        // Empty slots come back as null, which matches rejects.
        for (ItemStack item : inventory.getContents()) {
            if (matches(item, itemStack, matchType)) {
                count += item.getAmount();
            }
        }
        // An amount of 0 or less is met even by an empty inventory.
        return count >= amount;
    }

    /** 扣除玩家物品，不足时不扣除 */
    public static boolean removeItem(Player player, ItemStack itemStack, int amount, boolean matchType) {
        Inventory inventory = player.getInventory();
        if (!containsItem(inventory, itemStack, amount, matchType)) {
            return false;
        }
        ItemStack[] contents = inventory.getContents();
        // Walks slots in order, so earlier stacks are used up first; e.g. stacks of 63 and 2 with
        // amount 64 clear the 63 and leave 1 in the second.
        for (int i = 0; i < contents.length && amount > 0; i++) {
            if (matches(contents[i], itemStack, matchType)) {
                int taken = Math.min(amount, contents[i].getAmount());
                amount -= taken;
                // A fully used slot is emptied; otherwise the rest stays in that slot.
                if (taken == contents[i].getAmount()) {
                    inventory.setItem(i, null);
                } else {
                    contents[i].setAmount(contents[i].getAmount() - taken);
                }
            }
        }
        return true;
    }

    private static boolean matches(ItemStack item, ItemStack target, boolean matchType) {
        // isSimilar compares type and meta but ignores the stack size.
        return item != null && (matchType ? item.getType() == target.getType() : item.isSimilar(target));
    }

    private static String text(String str, boolean isColor, Map<String, String> replaceMap) {
        // Replacement runs before colour translation, so replaced values may carry & codes of
        // their own.
        str = StrUtil.replace(str, replaceMap);
        return isColor ? ChatColor.translateAlternateColorCodes('&', str) : str;
    }

}
