// Stand-in for the Bukkit host: one entity attacks another.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

/**
 * The damager must be living here, unlike Bukkit, where projectiles can be damagers.
 */
public class EntityDamageByEntityEvent {
    private final LivingEntity damager;
    private final LivingEntity entity;
    private boolean cancelled;

    public EntityDamageByEntityEvent(LivingEntity damager, LivingEntity entity) {
        this.damager = damager;
        this.entity = entity;
    }

    public LivingEntity getDamager() {
        return damager;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
