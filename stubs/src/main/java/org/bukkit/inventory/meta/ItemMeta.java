// Stand-in for Bukkit's ItemMeta: the properties the card item sets, compared as a whole.
package org.bukkit.inventory.meta;

import java.util.*;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemFlag;

public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore;
    private Integer customModelData;
    private Set<ItemFlag> itemFlags = EnumSet.noneOf(ItemFlag.class);
    private Boolean enchantmentGlintOverride;
    private NamespacedKey tooltipStyle;
    private NamespacedKey itemModel;

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : List.copyOf(lore);
    }

    public void setCustomModelData(Integer customModelData) {
        this.customModelData = customModelData;
    }

    public void addItemFlags(ItemFlag... flags) {
        itemFlags.addAll(Arrays.asList(flags));
    }

    public void setEnchantmentGlintOverride(Boolean override) {
        this.enchantmentGlintOverride = override;
    }

    public void setTooltipStyle(NamespacedKey tooltipStyle) {
        this.tooltipStyle = tooltipStyle;
    }

    public void setItemModel(NamespacedKey itemModel) {
        this.itemModel = itemModel;
    }

    private List<Object> properties() {
        return Arrays.asList(displayName, lore, customModelData, itemFlags, enchantmentGlintOverride, tooltipStyle, itemModel);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemMeta meta && properties().equals(meta.properties());
    }

    @Override
    public int hashCode() {
        return properties().hashCode();
    }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.itemFlags = EnumSet.copyOf(itemFlags);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
