// Stand-in for the Bukkit host: a click on a raw slot of an open view (top inventory first, then the player's).
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {
    private final InventoryView view;
    private final int rawSlot;
    private final Player whoClicked;
    private boolean cancelled;

    public InventoryClickEvent(InventoryView view, int rawSlot, Player whoClicked) {
        this.view = view;
        this.rawSlot = rawSlot;
        this.whoClicked = whoClicked;
    }

    public InventoryView getView() {
        return view;
    }

    /**
     * On Bukkit this returns a HumanEntity rather than a Player.
     */
    public Player getWhoClicked() {
        return whoClicked;
    }

    /**
     * A click outside the window (negative raw slot) gives the top inventory here, while Bukkit
     * returns null.
     */
    public Inventory getClickedInventory() {
        return rawSlot < view.getTopInventory().getSize() ? view.getTopInventory() : view.getBottomInventory();
    }

    public ItemStack getCurrentItem() {
        int topSize = view.getTopInventory().getSize();
        return getClickedInventory().getItem(rawSlot < topSize ? rawSlot : rawSlot - topSize);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
