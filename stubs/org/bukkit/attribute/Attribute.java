// Stand-in for the Bukkit host: the attributes the plug-in changes.
package org.bukkit.attribute;

public enum Attribute {
    GENERIC_SCALE
}
