// Stand-in for a player's Bukkit inventory: 36 slots that stack similar items.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {
    private final ItemStack[] contents = new ItemStack[36];

    public ItemStack[] getContents() {
        return contents;
    }

    public void setItem(int index, ItemStack item) {
        contents[index] = item;
    }

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int left = items[i].getAmount();
            // Fills slots in order, so an earlier empty slot is used before a later partial stack;
            // Bukkit fills partial stacks first.
            for (int slot = 0; slot < contents.length && left > 0; slot++) {
                ItemStack stack = contents[slot];
                if (stack == null) {
                    stack = items[i].clone();
                    stack.setAmount(0);
                    contents[slot] = stack;
                } else if (!stack.isSimilar(items[i])) {
                    continue;
                }
                int moved = Math.min(left, stack.getMaxStackSize() - stack.getAmount());
                stack.setAmount(stack.getAmount() + moved);
                left -= moved;
            }
            if (left > 0) {
                ItemStack rest = items[i].clone();
                rest.setAmount(left);
                leftover.put(i, rest);
            }
        }
        return leftover;
    }
}
