// Stand-in for the game's entity: a thing at a place in a world, ticked by l_().
package net.minecraft.server.v1_6_R3;

import java.util.Random;

public class Entity {
	public World world;
	public double locX, locY, locZ;
	public Random random = new Random();
	boolean dead;

	public Entity(World world) {
		this.world = world;
	}

	public void l_() {
	}

	public void die() {
		dead = true;
	}
}
