// Stand-in for the game's packet of a sound at a place.
package net.minecraft.server.v1_6_R3;

public class Packet62NamedSoundEffect extends Packet {
	public String sound;
	public double x, y, z;
	public float volume, pitch;

	public Packet62NamedSoundEffect(String sound, double x, double y, double z, float volume, float pitch) {
		this.sound = sound;
		this.x = x;
		this.y = y;
		this.z = z;
		this.volume = volume;
		this.pitch = pitch;
	}
}
