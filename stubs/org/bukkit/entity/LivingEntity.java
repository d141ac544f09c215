// Stand-in for the Bukkit host: a living entity with a scale attribute (base 1.0) in a world.
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;

public class LivingEntity {
    private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
    private final World world;

    public LivingEntity(World world) {
        this.world = world;
        attributes.put(Attribute.GENERIC_SCALE, new AttributeInstance(1.0));
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.get(attribute);
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(0, 64, 0);
    }
}
