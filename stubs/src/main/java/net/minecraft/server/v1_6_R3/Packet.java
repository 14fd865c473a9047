// Stand-in for the game's packet: prints as its name and public fields.
package net.minecraft.server.v1_6_R3;

import java.lang.reflect.Field;

public abstract class Packet {
	public String toString() {
		StringBuilder text = new StringBuilder(getClass().getSimpleName());
		for (Field field : getClass().getFields())
			try {
				text.append(' ').append(field.getName()).append('=').append(field.get(this));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		return text.toString();
	}
}
