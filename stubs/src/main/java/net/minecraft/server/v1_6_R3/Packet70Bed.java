// Stand-in for the game's weather packet: b is 1 for rain and 2 for clear.
package net.minecraft.server.v1_6_R3;

public class Packet70Bed extends Packet {
	public int b;
}
