// Stand-in for the Bukkit host: a living entity with a scale attribute (base 1.0) in a world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;

public class LivingEntity {
    private final AttributeInstance scale = new AttributeInstance(1.0);
    private final World world;

    public LivingEntity(World world) {
        this.world = world;
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attribute == Attribute.GENERIC_SCALE ? scale : null;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(0, 64, 0);
    }
}
