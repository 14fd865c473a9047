/*
 * Runs region-scoped weather as a server plugin: per-world lists of moving circular storms and
 * clear zones, held in Config.mapStorms, decide what weather each player sees. onEnable hooks the
 * optional WorldGuard and dynmap plugins, loads the config and starts a repeating task. Each run
 * of that task first moves storms with StormsMove, then StormsTick sets each player's weather,
 * redraws the map circles and strikes lightning. setPlayerWeather keeps the last weather sent to
 * each player so a packet goes out only when it changes. onDisable writes every world's storm list
 * back through Config.
 */
package darkshadow44.WeatherScopes;

import com.mewin.WGCustomFlags.WGCustomFlagsPlugin;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.managers.RegionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;

import net.minecraft.server.v1_6_R3.Packet62NamedSoundEffect;
import net.minecraft.server.v1_6_R3.Packet70Bed;

import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_6_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_6_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.dynmap.DynmapAPI;
import org.dynmap.markers.CircleMarker;
import org.dynmap.markers.MarkerAPI;
import org.dynmap.markers.MarkerSet;

public class WeatherScopes extends JavaPlugin {
	public DynmapAPI dynmap;
	public MarkerAPI markerApi = null;
	MarkerSet markers = null;
	public boolean worldGuardIntegration = false;
	/**
	 * Set only when both WGCustomFlags and WorldGuard are present, so it is used only while
	 * worldGuardIntegration is true.
	 */
	StopThatDependecyCrashing crashStop;
	WorldListener worldlistener = null;
	/**
	 * Counter the repeating task adds INTERVALL to; it is reset once it reaches 20.
	 */
	int Sek = 0;
	final float INTERVALL = 20;
	/**
	 * Last weather sent to each player, true meaning storm; setPlayerWeather uses it to skip
	 * repeated packets.
	 */
	HashMap<CraftPlayer, Boolean> mapPlayers= new HashMap<CraftPlayer, Boolean>();
	WorldGuardPlugin worldGuard;
	WGCustomFlagsPlugin wgCustomFlags;
	boolean alwaysTrue (){
		return true;
	}
	public WeatherScopes(){}
	public void onEnable(){
		worldGuard = (WorldGuardPlugin) getServer().getPluginManager().getPlugin("WorldGuard");
		wgCustomFlags = (WGCustomFlagsPlugin) getServer().getPluginManager().getPlugin("WGCustomFlags");
			if (wgCustomFlags!=null && worldGuard !=null){
			crashStop = new StopThatDependecyCrashing();
			worldGuardIntegration=true;
			crashStop.Create(wgCustomFlags);
			System.out.println(this.toString()+"loading Worldguard Integration");
		}
		Plugin dynmapPlg = getServer().getPluginManager().getPlugin("dynmap");
		if (dynmapPlg != null){
			dynmap	= (DynmapAPI) dynmapPlg; 
			System.out.println("dynmap Support enabled");
			markerApi = dynmap.getMarkerAPI();
			markers = markerApi.createMarkerSet("Clouds", "Clouds", null, false);
		}
		worldlistener = new WorldListener(this);
		getConfig().options().copyDefaults(true);
		saveConfig();
		System.out.println(this.toString() + " enabled");
		Config.Init(this);
		// Starts after 50 ticks and repeats every 20 ticks, about once a second at the normal tick
		// rate.
		getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
		    WeatherScopes scopes = WeatherScopes.this; 
			public void run() {
				// INTERVALL is 20, so Sek goes from 0 to 20 on every run, the check passes and
				// StormsMove runs once per run.
				scopes.Sek+=INTERVALL;
				if (scopes.Sek>=20){
					scopes.Sek =0;
					//every seconde
					scopes.StormsMove ();
				}
				scopes.StormsTick();
	        }
	    }, 50L, 20L);
	}
	@Override protected void finalize (){
		onDisable();
	}
	/**
	 * Saves each loaded world's storm list, looked up by world name.
	 */
	public void onDisable(){
		List<World> worlds = getServer().getWorlds();
		for (int i = 0; i< worlds.size(); i++){
			World w = worlds.get(i);
			Config.SaveWorld(Config.mapStorms.get(w.getName()), w);
		}
	}
	/**
	 * A player seen for the first time is stored and sent a packet only if b is true, which
	 * assumes they start with clear weather. Later calls send only when b differs from the stored
	 * value.
	 */
	public void setPlayerWeather (CraftPlayer p, boolean b){
		boolean SendPacket=true;
		if (mapPlayers.containsKey(p)) {
			if (b != mapPlayers.get(p)) {
				SendPacket= true;
			} else {
				SendPacket= false;
			}
		} else {
			mapPlayers.put(p, b);
			SendPacket= b;
		}
	    if (SendPacket) {
	    	mapPlayers.put(p, b);
	        Packet70Bed pack = new Packet70Bed();
	        // Field b is 1 for storm and 2 for clear.
	        pack.b = b ? 1 :2;
	        p.getHandle().playerConnection.sendPacket( pack );
	    }
	}
	/**
	 * Walks each storm list backwards so remove(i) does not shift storms not yet visited. A
	 * replacement storm is appended at the end and is first moved on the next call.
	 */
	public void StormsMove (){
		//moves all Storms by their movement
		List<World> worlds = getServer().getWorlds();
		Storm newStorm;	 
		for (int w = 0; w< worlds.size(); w++){
			World curWorld = worlds.get(w);
			List<Storm> stormList = Config.mapStorms.get(curWorld.getName());
			for (int i =stormList.size()-1; i>=0;i--){
				Storm s = stormList.get(i);
				s.X = s.X +s.vX;
				s.Z = s.Z +s.vZ;
				// A duration of -1 marks a storm that never ages or expires.
				if(s.duration != -1)s.age++;	
				if(s.age == s.duration && s.duration != -1){
					stormList.remove(i);
					if(s.random == 1){
						newStorm = new Storm();
						newStorm.Random();
						stormList.add(newStorm);
					} else {
						// A non-random storm with recreate 1 is reset and put back at index i,
						// which the backward loop has already passed. Other storms just stay
						// removed.
						if(s.recreate == 1 && s.duration != -1){
							s.Reset();
							stormList.add(i, s);
						}
					}
				}
			}
		}
	}
	/**
	 * Storm membership is judged by horizontal distance from each storm's center, X and Z, to the
	 * player.
	 */
	public void StormsTick (){
		// All circle markers are deleted on every run before they are drawn again below.
		if (Config.useDynmap && markers!=null){
			//remove markers
			Set<CircleMarker> markerSet = markers.getCircleMarkers();
			for (CircleMarker m : markerSet){
				m.deleteMarker();
			}
			markerSet.clear();
		}
		// Shared across all worlds, so marker IDs stay unique within one run.
		int MarkerCount =0;
		List<World> worlds = getServer().getWorlds();
		for (int w = 0; w< worlds.size(); w++){
			World curWorld = worlds.get(w);
			List<Player> worldPlayers = curWorld.getPlayers();
			List<Storm> stormList = Config.mapStorms.get(curWorld.getName());
			for (int p = 0; p < worldPlayers.size();p++){
				Player curPlayer = worldPlayers.get(p);
				double pX = curPlayer.getLocation().getX();
				double pZ = curPlayer.getLocation().getZ();
				boolean PlayerInStorm=false;
				for (int i =0; i<stormList.size();i++){
					Storm s = stormList.get(i);
					if (s.isStorm){
						double deltaX = (s.X - pX);
						double deltaZ = (s.Z - pZ);
						double distance = Math.sqrt(deltaX*deltaX + deltaZ * deltaZ);
						if (distance < s.size){
							PlayerInStorm=true;
							break;
						}
					}
				}
				// A WorldGuard region flag can put a player into storm weather even when no storm
				// covers them.
				if (worldGuardIntegration){
					RegionManager regionManager = worldGuard.getRegionManager(curWorld);
					ApplicableRegionSet regions = regionManager.getApplicableRegions(curPlayer.getLocation());
					
					if (regions != null && regions.size() != 0) {
						LocalPlayer lPlayer = worldGuard.wrapPlayer(curPlayer);
						if(crashStop.GetFlag (regions,lPlayer)){
							PlayerInStorm=true;
						}
					}
					
				}
				// Runs after the storm and flag checks, so being inside any non-storm zone always
				// forces clear weather.
				for (int i =0; i<stormList.size();i++){
					Storm s = stormList.get(i);
					if (!s.isStorm){
						double dX = (s.X - pX);
						double dZ = (s.Z - pZ);
						double dist = Math.sqrt(dX*dX + dZ * dZ);
						if (dist < s.size){
							PlayerInStorm=false;
							break;
						}
					}
				}
				setPlayerWeather((CraftPlayer) curPlayer, PlayerInStorm);
			}
			for (int i =0; i<stormList.size();i++){
				Storm s = stormList.get(i);
				if (Config.useDynmap && markers!=null){
					//draw markers
					String MarkerID = "Cloud"+MarkerCount;
					CircleMarker m = markers.createCircleMarker(MarkerID, "Cloud", false, curWorld.getName(), s.X, 0, s.Z, s.size, s.size, false);
					m.setLineStyle(1, 1, 0xFFFFFF);
					m.setFillStyle(0.4,0xFFFFFF);
					MarkerCount++;
				}
				//strickLighting
				double lightningPerSec = s.intensity / 60.0;
				s.intensityCount+=lightningPerSec;
				//intensity is lightnings per minute
				if(s.intensityCount >=1){
					Random random = new Random();
					double r1 = random.nextDouble() * 2 * Math.PI;
					// The cosine and sine each use their own random factor up to 1, so rx²+rz²
					// never exceeds size² and the strike lands within size of the center.
					double rx = Math.cos(r1) * s.size * random.nextDouble();
					double rz = Math.sin(r1) * s.size * random.nextDouble();
					s.intensityCount = 0;
					// The strike's height is the highest block at that column.
					int y=curWorld.getHighestBlockYAt((int) (rx+s.X), (int) (rz+s.Z));
					CraftWorld wo = (CraftWorld) curWorld;
					final EntityLightning2 randomLightning = new EntityLightning2(wo.getHandle(),rx+s.X,y,rz+s.Z);
					wo.getHandle().strikeLightning(randomLightning);
					//send thunder sound to every player in that storm
					for (int p = 0; p < worldPlayers.size();p++){
						Player curPlayer = worldPlayers.get(p);
						double pX = curPlayer.getLocation().getX();
						double pZ = curPlayer.getLocation().getZ();
						double dX = (s.X - pX);
						double dZ = (s.Z - pZ);
						double dist = Math.sqrt(dX*dX + dZ * dZ);
						if (dist < s.size){
							Packet62NamedSoundEffect pack = new Packet62NamedSoundEffect("ambient.weather.thunder", 
									curPlayer.getLocation().getX(), curPlayer.getLocation().getY(), curPlayer.getLocation().getZ(), 1, 1);
				            ((CraftPlayer)curPlayer).getHandle().playerConnection.sendPacket(pack);
						}
					}
				}
			}
		}
	}
	/**
	 * Only players can run commands. For any other sender this returns false and nothing is
	 * handled.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		if (sender instanceof Player){
			Player p = (Player) sender;
			String cmdName = cmd.getName().toLowerCase();
			return Commands.Handle(cmdName, args, p);
		} else
			return false;
	}
}
