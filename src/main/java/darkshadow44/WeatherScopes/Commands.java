/*
 * Carries out the subcommands of the storms command for a player. Handle checks permission, then
 * dispatches on the first argument to helpers that edit the per-world storm list held in
 * Config.mapStorms. Each helper that changes a list calls Config.SaveWorld straight after, so
 * storms.yml matches memory after every add or delete. Lists are looked up by the name of the
 * player's current world, so edits apply to the world the player stands in.
 */
package darkshadow44.WeatherScopes;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class Commands {
	/**
	 * Removes the first random storm in the world's list. The list is saved right away.
	 */
	static boolean StormDeleteRandom(World world) {
		List<Storm> storms = Config.mapStorms.get(world.getName());
		for (int i=0; i<storms.size(); i++) {
			Storm storm = storms.get(i);
			// Only storms built by Storm.Random have random set to 1. Storms from the add commands
			// keep the constructor's 0, so they are never removed here.
			if (storm.random==1) {
				storms.remove(i);
				Config.SaveWorld(storms, world);	
				return true;
			}
		}
		return false;
	}

	static void StormAddRandom(World world) {
		List<Storm> storms = Config.mapStorms.get(world.getName());
		Storm storm = new Storm();
		storm.Random();
		storms.add(storm);
		Config.SaveWorld(storms, world);	
	}

	 /**
	  * Accepts either decimal mark. Commas are first turned into dots for Double.parseDouble; if
	  * that fails, the opposite swap is tried. A second failure throws a bare Exception, which
	  * callers treat as a bad argument.
	  */
	 static double getDouble(String val) throws Exception {
		String temp = val.replace(",", ".");
		double value = 0;
		try {
			 value = Double.parseDouble( temp );
		}catch (Exception e) {
			temp = val.replace(".", ",");	
			try {
				 value = Double.parseDouble( temp );
			}catch (Exception g) {
				throw new Exception();
			}
		}
		return value;
	}

	 /**
	  * Builds a storm (isStorm true) or a clear area (false) at the player's X/Z with constructor
	  * defaults, then applies flags found anywhere after args[0]. Each flag reads the tokens after
	  * it. A missing or unparsable value returns false before the storm is added, leaving the list
	  * and file untouched. Example: for "add l 5" the length is 3, and at i=1 the check 3<=2 is
	  * false, so 3<=3 fails the command.
	  */
	 static boolean StormAdd(Player player, String[] args, boolean isStorm) {
		List<Storm> storms = Config.mapStorms.get(player.getWorld().getName());
		Storm storm = new Storm();
		storm.isStorm = isStorm;
		storm.X = player.getLocation().getX();
		storm.Z = player.getLocation().getZ();

		for (int i=1; i<args.length; i++) {
			if (args[i].equalsIgnoreCase("l")) {
				if (args.length<=i+2)
					return false;
				try {
					storm.X = getDouble(args[i+1]);
				}catch (Exception e) {
					return false;
				}
				try {
					storm.Z = getDouble(args[i+2]);
				}catch (Exception e) {
					return false;
				}
			}

			if (args[i].equalsIgnoreCase("v")) {
				if (args.length<=i+2)
					return false;
				try {
					storm.vX = getDouble(args[i+1]);
				}catch (Exception e) {
					return false;
				}
				try {
					storm.vZ = getDouble(args[i+2]);
				}catch (Exception e) {
					return false;
				}
			}

			if (args[i].equalsIgnoreCase("d")) {
				if (args.length<=i+1)
					return false;
				try {
					storm.duration = Integer.parseInt(args[i+1]);
				}catch (Exception e) {
					return false;
				}
			}

			if (args[i].equalsIgnoreCase("s")) {
				if (args.length<=i+1)
					return false;
				try {
					storm.size = Integer.parseInt(args[i+1]);
				}catch (Exception e) {
					return false;
				}
			}

			// Intensity is honoured only for storms. For addClear, the i flag and its value match
			// no case and are passed over.
			if (args[i].equalsIgnoreCase("i")&&isStorm) {
				if (args.length<=i+1)
					return false;
				try {
					storm.intensity = Integer.parseInt(args[i+1]);
				}catch (Exception e) {
					return false;
				}
			}

			if (args[i].equalsIgnoreCase("r")) {
				storm.recreate = 1;
			}
		}
		storms.add(storm);
		Config.SaveWorld(storms, player.getWorld());
		return true;
	}
	 /**
	  * Removes the nearest storm whose centre lies within its own size of the player on the X/Z
	  * plane, and dist = -1 means no candidate yet. Example: with the player at (0,0), storm A at
	  * (30,40) with size 200 is 50 away and qualifies. Storm B at (100,0) with size 80 is 100
	  * away, which is not under 80, so it is skipped and A is removed.
	  */
	 static boolean StormDelete(Player player) {
		List<Storm> storms = Config.mapStorms.get(player.getWorld().getName());
		double dist = -1;
		int id = -1;
		for (int i=0; i<storms.size(); i++) {
			Storm storm = storms.get(i);
			double x = player.getLocation().getX();
			double z = player.getLocation().getZ();
			double dx = storm.X-x;
			double dz = storm.Z-z;
			double distance =Math.sqrt( dx*dx+dz*dz);
			if (distance < storm.size && (distance<dist||dist==-1)) {
				dist = distance;
				id = i;
			}
		}
		if (id!=-1) {
			storms.remove(id);
			Config.SaveWorld(storms, player.getWorld());
			return true;
		}
		return false;
	}


	public static void displayHelp(Player player) {
		player.sendMessage(ChatColor.GREEN+"  - storms reload - reloads all files and configs");
		player.sendMessage(ChatColor.GREEN+"  - storms save - saves all storms to the disk");
		player.sendMessage(ChatColor.GREEN+"  - storms del - deletes the closest weather front");
		player.sendMessage(ChatColor.GREEN+"  - storms addrandom - adds an reoccurring random storm");
		player.sendMessage(ChatColor.GREEN+"  - storms delrandom - deletes an reoccurring random storm");
		player.sendMessage(ChatColor.GREEN+"  - storms add (l {x} {z}) (v {x} {z}) (s {size}) (d {time}) (i {intensity}) (r)- adds an storm");
		player.sendMessage(ChatColor.GREEN+"    [d: duration in sek (default: infinite), l: Location in X/Z (default: Player X/Z), v: Velocity in X/Y (default:0), s: size in blocks(default:200), i: intensity - lighnings/min (default:0), r: recreation at a new location after the duration]");
		player.sendMessage(ChatColor.GREEN+"  - storms addClear (l {x} {z}) (v {x} {z}) (s {size}) (d {time}) (r) - adds an clear area");
	}


	public static boolean Handle(String command, String[] args, Player player) {

		// Allowed for ops, for players whom PermissionsEx grants weatherscopes.modify when that
		// plugin was found at Init, or for players holding the Bukkit permission of the same name.
		if (!(player.isOp()||(Config.permissions!=null && Config.permissions.has(player, "weatherscopes.modify"))||player.hasPermission("weatherscopes.modify"))) {
			player.sendMessage(ChatColor.RED+"You are not allowed to use this command.");
			return true;
		}



		// Subcommands are matched case-insensitively by separate if blocks. An unknown one sends
		// no reply, and every path, including refusal, returns true.
		if (command.equals("storms")) {
			if (args.length==0) {
				displayHelp(player);
			} else {
				if (args[0].equalsIgnoreCase("help")) {
					displayHelp(player);
				}

				if (args[0].equalsIgnoreCase("reload")) {
					Config.Reload();
					player.sendMessage("Storms and configurations reloaded.");
				}

				if (args[0].equalsIgnoreCase("save")) {
					Config.SaveAllWorlds();
					player.sendMessage("Storms saved");
				}

				if (args[0].equalsIgnoreCase("add")) {
					if (StormAdd(player,args,true))
						player.sendMessage("Storm added.");
					else
						player.sendMessage("Wrong parameter.");
				}

				if (args[0].equalsIgnoreCase("addClear")) {
					if (StormAdd(player,args,false))
						player.sendMessage("Clear area added.");
					else
						player.sendMessage("Wrong parameter.");
				}

				if (args[0].equalsIgnoreCase("del")) {
					if (StormDelete(player)==true)
						player.sendMessage("Storm ended.");
					else
						player.sendMessage("Here is no Storm.");
				}

				if (args[0].equalsIgnoreCase("delrandom")) {
					if (StormDeleteRandom(player.getWorld())==true)
						player.sendMessage("Storm ended.");
					else
						player.sendMessage("No random Storm.");
				}

				if (args[0].equalsIgnoreCase("addrandom")) {
					StormAddRandom(player.getWorld());
					player.sendMessage("Storm added.");
				}

			}
		}
		return true;
	}
}
