// Stand-in for the Bukkit host: an online player, with its inventory, open view and item cooldowns.
package org.bukkit.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender {
    private final UUID uniqueId = UUID.randomUUID();
    private final String name;
    private final boolean op;
    private final Set<String> permissions;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<Material, Integer> cooldowns = new EnumMap<>(Material.class);
    private InventoryView openView;

    public Player(String name, boolean op, Collection<String> permissions, World world) {
        super(world);
        this.name = name;
        this.op = op;
        this.permissions = Set.copyOf(permissions);
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public String getName() {
        return name;
    }

    public boolean isOnline() {
        return Bukkit.getPlayerExact(name) == this;
    }

    public boolean isOp() {
        return op;
    }

    // Ops hold every permission; other players those granted to them.
    @Override
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().message(name, message);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * Null when no view is open; Bukkit returns the player's own crafting view instead.
     */
    public InventoryView getOpenInventory() {
        return openView;
    }

    public void openInventory(Inventory top) {
        openView = new InventoryView(top, inventory);
    }

    public void closeInventory() {
        if (openView != null) {
            InventoryView view = openView;
            openView = null;
            Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view, this));
        }
    }

    /**
     * Cooldowns stay as set, since nothing here lowers them; Bukkit counts them down each tick.
     */
    public int getCooldown(Material material) {
        return cooldowns.getOrDefault(material, 0);
    }

    public void setCooldown(Material material, int ticks) {
        if (ticks > 0) {
            cooldowns.put(material, ticks);
        } else {
            cooldowns.remove(material);
        }
    }
}
