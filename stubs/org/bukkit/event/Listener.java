// Stand-in for the Bukkit host: a holder of event handlers.
package org.bukkit.event;

public interface Listener {
}
