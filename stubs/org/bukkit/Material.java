// Stand-in for the Bukkit host: the materials the plug-in and its config name.
package org.bukkit;

public enum Material {
    AIR, AMETHYST_SHARD, ECHO_SHARD;

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
