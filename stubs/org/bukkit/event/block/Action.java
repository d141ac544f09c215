// Stand-in for the Bukkit host: how a player interacted.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_AIR
}
