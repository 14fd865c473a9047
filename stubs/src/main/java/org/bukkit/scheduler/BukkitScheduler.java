// Stand-in for Bukkit's scheduler: repeating tasks, run in the server tick they fall due.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	final List<Runnable> tasks = new ArrayList<>();
	final List<long[]> dueAndPeriod = new ArrayList<>();
	long tick;

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.add(task);
		dueAndPeriod.add(new long[] {tick + delay, period});
		return tasks.size();
	}

	/**
	 * Time moves only when a caller runs tick(), one tick each call.
	 */
	public void tick() {
		tick++;
		for (int i = 0; i < tasks.size(); i++) {
			long[] due = dueAndPeriod.get(i);
			if (due[0] != tick)
				continue;
			due[0] += due[1];
			try {
				tasks.get(i).run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
