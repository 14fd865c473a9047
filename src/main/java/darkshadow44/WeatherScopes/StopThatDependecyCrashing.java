package darkshadow44.WeatherScopes;

import com.mewin.WGCustomFlags.WGCustomFlagsPlugin;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.BooleanFlag;

//should fix((Boolean)set.getFlag( flag_rain, player) crashing if the server is running without WG and WGCustomFlags 
class StopThatDependecyCrashing {
	BooleanFlag flag_rain = null;

	/**
	 * Registers a boolean "rain" region flag; it must run before GetFlag, or flag_rain stays null.
	 */
	public void Create(WGCustomFlagsPlugin wgcf) {
		flag_rain = new BooleanFlag("rain");
		wgcf.addCustomFlag(flag_rain);
	}

	/**
	 * A region set that does not set the flag reads as false.
	 */
	public boolean GetFlag(ApplicableRegionSet set, LocalPlayer player) {
		return Boolean.TRUE.equals(set.getFlag( flag_rain, player));

	}

}
