// Stand-in for Bukkit's BukkitScheduler, with the host's part: running ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final List<Task> tasks = new ArrayList<>();
	private long tick;

	private static class Task {
		JavaPlugin plugin;
		Runnable run;
		long next, period;
	}

	// first run after delay ticks, at the earliest on the next tick, then every period ticks
	public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable run, long delay, long period) {
		Task task = new Task();
		task.plugin = plugin;
		task.run = run;
		task.next = tick + Math.max(delay, 1);
		task.period = period;
		tasks.add(task);
	}

	public void cancelTasks(JavaPlugin plugin) {
		tasks.removeIf(task -> task.plugin == plugin);
	}

	public void tick(int ticks) {
		for(int i = 0; i < ticks; i++) {
			tick++;
			for(Task task : new ArrayList<>(tasks)) {
				if(task.next == tick) {
					task.next += task.period;
					task.run.run();
				}
			}
		}
	}
}
