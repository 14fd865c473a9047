/*
 * Holds one weather area's position, velocity, size, duration and lightning settings, plus static
 * bounds that Config.LoadConfig sets and Random draws from.
 */
package darkshadow44.WeatherScopes;

import java.util.Random;

public class Storm {
	public double X;
	public double Z;
	public double vX;
	public double vZ;
	public int duration;
	public int age;
	public int size;
	public int style;
	public int recreate;
	public int intensity;
	public double intensityCount; 
	public boolean isStorm = true;
	public int random;

	static double MinSpeedX;
	static double MaxSpeedX;
	static double MinSpeedZ;
	static double MaxSpeedZ;
	static int MinDuration;
	static int MaxDuration;
	static int MaxIntensity;
	static double PercentageForOnlyRain;
	static int MinSize;
	static int MaxSize;
	static int MaxDistanceFromSpawn;

	/**
	 * Moves the storm to a new random spot and restarts its age, keeping its size, speed and
	 * duration. With MaxDistanceFromSpawn 8000, nextInt(16000) - 8000 gives -8000 to 7999.
	 */
	public void Reset() {
		Random r = new Random();

		X = r.nextInt(MaxDistanceFromSpawn*2) - MaxDistanceFromSpawn;
		Z = r.nextInt(MaxDistanceFromSpawn*2) - MaxDistanceFromSpawn;

		age = 0;
	}

	public void Random() {
		Random r = new Random();

		// nextInt needs a positive bound, so each Max must exceed its Min. With 60 and 900, the
		// duration runs from 60 to 899.
		duration = r.nextInt(MaxDuration-MinDuration)+MinDuration;
		vX = r.nextDouble()* (MaxSpeedX-MinSpeedX) + MinSpeedX;
		vZ = r.nextDouble()* (MaxSpeedZ-MinSpeedZ) + MinSpeedZ;
		size = r.nextInt(MaxSize-MinSize)+MinSize;

		// Only rain (intensity 0) with probability PercentageForOnlyRain; otherwise lightning.
		if (r.nextDouble()<PercentageForOnlyRain){
			intensity = 0;
		}else { 
			// The lightning branch can still draw 0, since the result runs from 0 to MaxIntensity
			// - 1.
			intensity = r.nextInt(MaxIntensity); 
		}

		X = r.nextInt(MaxDistanceFromSpawn*2) - MaxDistanceFromSpawn;
		Z = r.nextInt(MaxDistanceFromSpawn*2) - MaxDistanceFromSpawn;
		recreate = 1;
		random = 1;
	}

	public Storm() {
		vZ = 0;
		vX = 0;
		age = 0;
		style = 0;
		size = 200;
		duration = -1;
		recreate = 0;
		intensity = 0;
		intensityCount = 0;
		random = 0;

	}
}
