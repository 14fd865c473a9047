// Stand-in for WorldGuard's player: region flags here do not depend on who asks.
package com.sk89q.worldguard;

public class LocalPlayer {
}
