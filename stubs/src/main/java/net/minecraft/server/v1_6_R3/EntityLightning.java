// Stand-in for the game's lightning bolt: it lives until its lifeTicks run out.
package net.minecraft.server.v1_6_R3;

public class EntityLightning extends Entity {
	private int lifeTicks = 2;

	public EntityLightning(World world, double x, double y, double z) {
		super(world);
		locX = x;
		locY = y;
		locZ = z;
	}

	public void l_() {
		if (--lifeTicks < 0)
			die();
	}
}
