// Stand-in for the Bukkit host: what owns an inventory.
package org.bukkit.inventory;

public interface InventoryHolder {
}
