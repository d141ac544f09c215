// Stand-in for the Bukkit host: the particles the config names.
package org.bukkit;

public enum Particle {
    END_ROD, PORTAL
}
