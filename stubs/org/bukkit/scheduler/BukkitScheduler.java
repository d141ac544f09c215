// Stand-in for the Bukkit host: runs each task first after its delay (at the next tick at the soonest), then every period, until cancelled.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class BukkitScheduler {
    private final Map<BukkitRunnable, long[]> tasks = new LinkedHashMap<>();
    private long currentTick;

    void schedule(BukkitRunnable task, long delay, long period) {
        tasks.put(task, new long[] {currentTick + Math.max(1, delay), period});
    }

    public void tick() {
        currentTick++;
        for (BukkitRunnable task : new ArrayList<>(tasks.keySet())) {
            long[] nextAndPeriod = tasks.get(task);
            if (!task.isCancelled() && nextAndPeriod[0] <= currentTick) {
                task.run();
                nextAndPeriod[0] += nextAndPeriod[1];
            }
            if (task.isCancelled()) {
                tasks.remove(task);
            }
        }
    }
}
