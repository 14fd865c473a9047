// Stand-in for the game's player entity: its connection.
package net.minecraft.server.v1_6_R3;

public class EntityPlayer {
	public PlayerConnection playerConnection;
}
