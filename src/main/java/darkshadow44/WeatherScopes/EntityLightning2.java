/*
 * Lightning entity that, before each normal tick, sets EntityLightning's private lifeTicks field
 * to 0 through reflection, and plays an explosion sound once.
 */
package darkshadow44.WeatherScopes;

import java.lang.reflect.Field;

import net.minecraft.server.v1_6_R3.EntityLightning;
import net.minecraft.server.v1_6_R3.World;

public class EntityLightning2 extends EntityLightning {
	public EntityLightning2(World world, double x, double y, double z) {
		super(world, x, y, z);
	}

	boolean done = false;

	@Override
	public void l_() {

		try {
			Field lifeTicks = EntityLightning.class.getDeclaredField("lifeTicks");
			lifeTicks.setAccessible(true);
			lifeTicks.set(this, 0);
		}catch (Exception e) {
			e.printStackTrace();
		}
		super.l_();
		// done limits the sound to the first tick, and the pitch is drawn between 0.5 and 0.7.
		if (done==false) {
			this.world.makeSound(this.locX, this.locY, this.locZ, "random.explode", 2.0F, 0.5F + this.random.nextFloat() * 0.2F);
			done = true;
		}
	}
}
