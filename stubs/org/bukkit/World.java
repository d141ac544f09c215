// Stand-in for the Bukkit host: a world that renders nothing and counts the sounds and particles.
package org.bukkit;

public class World {
    private int sounds;
    private int particles;

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sounds++;
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        particles++;
    }

    public int getSounds() {
        return sounds;
    }

    public int getParticles() {
        return particles;
    }
}
