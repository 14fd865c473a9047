// Stand-in for the server's player: name, op, granted permission nodes and location; chat is printed.
package org.bukkit.craftbukkit.v1_6_R3.entity;

import java.util.List;

import net.minecraft.server.v1_6_R3.EntityPlayer;
import net.minecraft.server.v1_6_R3.PlayerConnection;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class CraftPlayer implements Player {
	final String name;
	final List<String> opAndNodes;
	final EntityPlayer handle = new EntityPlayer();
	public Location location;

	public CraftPlayer(String name, List<String> opAndNodes) {
		this.name = name;
		this.opAndNodes = opAndNodes;
		handle.playerConnection = new PlayerConnection(name);
	}

	public EntityPlayer getHandle() {
		return handle;
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean isOp() {
		return opAndNodes.contains("op");
	}

	/**
	 * Ops get only named nodes here; in Bukkit an op holds every unregistered node.
	 */
	public boolean hasPermission(String node) {
		return opAndNodes.contains(node);
	}

	public void sendMessage(String message) {
		System.out.println(name + " chat: " + message);
	}
}
