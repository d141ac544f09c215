// Stand-in for the Bukkit host: numbered slots of items, with a title when it is opened.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {
    private final ItemStack[] items;
    final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int index) {
        return items[index];
    }

    // Each item goes, as a copy, to the first empty slot; what does not fit is handed back by its index.
    public HashMap<Integer, ItemStack> addItem(ItemStack... itemStacks) {
        HashMap<Integer, ItemStack> leftOver = new HashMap<>();
        for (int i = 0; i < itemStacks.length; i++) {
            int slot = 0;
            while (slot < items.length && items[slot] != null) {
                slot++;
            }
            if (slot < items.length) {
                items[slot] = itemStacks[i].clone();
            } else {
                leftOver.put(i, itemStacks[i]);
            }
        }
        return leftOver;
    }
}
