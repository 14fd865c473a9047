// Stand-in for the game's world: its entities, ticked with the server; strikes and sounds are printed.
package net.minecraft.server.v1_6_R3;

import java.util.ArrayList;
import java.util.List;

public class World {
	final String name;
	final List<Entity> entities = new ArrayList<>();

	public World(String name) {
		this.name = name;
	}

	public boolean strikeLightning(Entity entity) {
		entities.add(entity);
		System.out.println(name + " lightning at " + entity.locX + " " + entity.locY + " " + entity.locZ);
		return true;
	}

	/**
	 * Prints only; the game plays it nearby.
	 */
	public void makeSound(double x, double y, double z, String sound, float volume, float pitch) {
		System.out.println(name + " sound " + sound + " at " + x + " " + y + " " + z);
	}

	public void tick() {
		for (Entity entity : new ArrayList<>(entities))
			entity.l_();
		entities.removeIf(entity -> entity.dead);
	}
}
