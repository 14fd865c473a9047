// Stand-in for a player's connection: each packet sent is printed with the player's name.
package net.minecraft.server.v1_6_R3;

public class PlayerConnection {
	final String name;

	public PlayerConnection(String name) {
		this.name = name;
	}

	public void sendPacket(Packet packet) {
		System.out.println(name + " packet: " + packet);
	}
}
