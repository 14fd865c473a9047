/*
 * Runs the built plug-in end to end in a separate JVM, with one fresh server folder per test.
 * layServerFolder empties target/run/<test name> and copies target/WeatherScopes.jar into its
 * plugins folder. write can then add config or region files before start launches the server
 * there. start sends every console line at once, closes the input so the server stops, and returns
 * everything it printed. Tests search that output with contains or count, and read back the YAML
 * the plug-in saved with read.
 */
package darkshadow44.WeatherScopes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;

/**
 * Each test drops the plug-in's jar into its own server folder under target/run/, starts the
 * stand-in server there and types console lines, as a server owner would.
 */
public class WeatherScopesTest {
	static final String STORMS = "plugins/WeatherScopes/storms.yml";
	static final String CONFIG = "plugins/WeatherScopes/config.yml";

	/**
	 * Supplies the running method's name, so each test gets its own folder and its files stay
	 * there after the run.
	 */
	@Rule
	public TestName name = new TestName();
	Path folder;

	@Before
	public void layServerFolder() throws IOException {
		folder = Path.of("target/run", name.getMethodName());
		// Clears what an earlier run left: reverse order puts each file before the directory
		// holding it, so every directory is already empty when File.delete reaches it.
		if (Files.exists(folder))
			try (Stream<Path> old = Files.walk(folder)) {
				old.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		Files.createDirectories(folder.resolve("plugins"));
		// Files.copy without REPLACE_EXISTING throws if the target exists, which is another reason
		// the old folder is removed first.
		Files.copy(Path.of("target/WeatherScopes.jar"), folder.resolve("plugins/WeatherScopes.jar"));
	}

	void write(String file, String text) throws IOException {
		Files.createDirectories(folder.resolve(file).getParent());
		Files.writeString(folder.resolve(file), text);
	}

	String read(String file) throws IOException {
		return Files.readString(folder.resolve(file));
	}

	/** Starts the server with the stand-in plug-ins named, types the lines and returns all it printed. */
	String start(String standIns, String... lines) throws Exception {
		// Finds where org.bukkit.Server was loaded from on the test class path and turns it into a
		// file path through toURI; java -jar needs this to be a jar whose manifest names a main
		// class.
		String stubs = new File(Server.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-jar", stubs));
		// split(" ") on an empty string gives one empty element, which remove("") drops, so
		// start("") passes no plug-in names.
		command.addAll(Arrays.asList(standIns.split(" ")));
		command.remove("");
		Process server = new ProcessBuilder(command).directory(folder.toFile()).redirectErrorStream(true).start();
		// Closing the stream ends the server's input, so its read loop stops after the last line
		// and the plug-ins are disabled; without the close, readAllBytes below would wait forever.
		try (OutputStream console = server.getOutputStream()) {
			console.write(String.join("\n", lines).getBytes());
		}
		// The output is read before waitFor so the server never stalls on a full output pipe; this
		// call returns once the server exits and closes its output.
		String printed = new String(server.getInputStream().readAllBytes());
		server.waitFor();
		return printed;
	}

	static int count(String text, String part) {
		// Limit -1 keeps trailing empty pieces, so the piece count minus one counts every match,
		// and quote makes characters such as . or | literal; "a,b," split on "," gives three
		// pieces, so 2.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void enableWritesConfigAndHooksPresentPlugins() throws Exception {
		String out = start("WorldGuard WGCustomFlags dynmap");
		assertTrue(out.contains("loading Worldguard Integration"));
		assertTrue(out.contains("dynmap Support enabled"));
		assertTrue(out.contains("PermissionsEx not found - Defaulting to Op."));
		assertEquals("useDynmapIntegration: true\n", read(CONFIG));
		assertTrue(Files.exists(folder.resolve(STORMS)));
	}

	@Test
	public void stormsAndHelpShowHelp() throws Exception {
		String out = start("", "join Steve op", "Steve /storms", "Steve /storms help");
		assertEquals(2, count(out, "Steve chat: \u00a7a  - storms reload - reloads all files and configs"));
	}

	@Test
	public void addSavesStormAtPlayer() throws Exception {
		String out = start("", "join Steve op", "tp Steve 30 40", "Steve /storms add s 50");
		assertTrue(out.contains("Steve chat: Storm added."));
		String storms = read(STORMS);
		assertTrue(storms.contains("PosX: 30.0") && storms.contains("PosZ: 40.0") && storms.contains("Size: 50"));
	}

	@Test
	public void addRefusesMissingOrUnreadableValuesAndReadsDecimalComma() throws Exception {
		// The first three lines are refused: s with no number, v with one of its two numbers, and
		// d followed by x; only the last line is saved, with 1,5 read as 1.5.
		String out = start("", "join Steve op", "Steve /storms add s", "Steve /storms add v 1", "Steve /storms add d x",
				"Steve /storms add l 1,5 2.5 i 3 r");
		assertEquals(3, count(out, "Steve chat: Wrong parameter."));
		String storms = read(STORMS);
		assertTrue(storms.contains("num: 1") && storms.contains("PosX: 1.5") && storms.contains("PosZ: 2.5"));
		assertTrue(storms.contains("Intensity: 3") && storms.contains("Recreate: 1"));
	}

	@Test
	public void addClearSavesClearAreaWithoutIntensity() throws Exception {
		String out = start("", "join Steve op", "Steve /storms addClear s 30 i 5");
		assertTrue(out.contains("Steve chat: Clear area added."));
		String storms = read(STORMS);
		assertTrue(storms.contains("isStorm: false") && storms.contains("Size: 30") && storms.contains("Intensity: 0"));
	}

	@Test
	public void delEndsNearestStormThatHoldsPlayer() throws Exception {
		// Steve at 0, 0 is 5 from the storm at x 5 of size 4, so he is outside it, but he is
		// inside those at x 30 and x 8, and del ends the nearer one at 8; at 100, 0 he is 95 and
		// 70 from the storms left.
		String out = start("", "join Steve op", "Steve /storms add l 5 0 s 4", "Steve /storms add l 30 0 s 50",
				"Steve /storms add l 8 0 s 50", "Steve /storms del", "tp Steve 100 0", "Steve /storms del");
		assertTrue(out.contains("Steve chat: Storm ended.\nSteve chat: Here is no Storm."));
		String storms = read(STORMS);
		assertTrue(storms.contains("PosX: 5.0") && storms.contains("PosX: 30.0") && !storms.contains("PosX: 8.0"));
	}

	@Test
	public void delRandomEndsOnlyRandomStorms() throws Exception {
		String out = start("", "join Steve op", "Steve /storms delrandom", "Steve /storms add s 50",
				"Steve /storms addrandom", "Steve /storms add s 60", "Steve /storms delrandom");
		assertTrue(out.contains("Steve chat: No random Storm.\nSteve chat: Storm added."));
		assertTrue(out.contains("Steve chat: Storm ended."));
		String storms = read(STORMS);
		assertTrue(storms.contains("num: 2") && storms.contains("Size: 50") && storms.contains("Size: 60"));
	}

	@Test
	public void saveWritesMovedStormsAndReloadDropsUnsavedMoves() throws Exception {
		// The first save writes 20.0 after 70 ticks; reload reads that file back and drops the
		// next 20 ticks of movement, so the last save writes 20.0 again.
		String out = start("", "join Steve op", "Steve /storms add v 10 0", "tick 70", "Steve /storms save", "tick 20",
				"Steve /storms reload", "Steve /storms save");
		assertTrue(out.contains("Steve chat: Storms and configurations reloaded."));
		assertTrue(read(STORMS).contains("PosX: 20.0"));
	}

	@Test
	public void onlyOpsAndPermittedPlayersMayUseStormsAndConsoleGetsUsage() throws Exception {
		write("plugins/PermissionsEx/permissions.yml", "users:\n  Carl:\n    permissions: [weatherscopes.modify]\n");
		String out = start("PermissionsEx", "join Alex", "join Bob weatherscopes.modify", "join Carl", "Alex /storms save",
				"Bob /storms save", "Carl /storms save", "/storms save");
		assertTrue(out.contains("Alex chat: \u00a7cYou are not allowed to use this command."));
		assertFalse(out.contains("Alex chat: Storms saved"));
		assertTrue(out.contains("Bob chat: Storms saved") && out.contains("Carl chat: Storms saved"));
		assertTrue(out.contains("CONSOLE: /storms [help|add|addClear|del|addrandom|delrandom|save|reload]"));
		assertFalse(out.contains("PermissionsEx not found"));
	}

	@Test
	public void weatherPacketOnlyWhenPlayersRainChanges() throws Exception {
		String out = start("", "join Steve op", "Steve /storms add s 50", "tick 90", "tp Steve 100 0", "tick 40");
		assertEquals(1, count(out, "Steve packet: Packet70Bed b=1"));
		assertEquals(1, count(out, "Steve packet: Packet70Bed b=2"));
	}

	@Test
	public void clearAreaWinsOverStorm() throws Exception {
		String out = start("", "join Steve op", "Steve /storms add s 50", "tick 50", "Steve /storms addClear s 10", "tick 20");
		assertTrue(out.contains("Steve packet: Packet70Bed b=1\nSteve chat: Clear area added.\nSteve packet: Packet70Bed b=2"));
	}

	@Test
	public void worldGuardRainRegionBringsRainAndRegionWithoutFlagDoesNot() throws Exception {
		// spawn covers the origin with no flags and wet covers x 90 to 110 with rain, so Steve
		// gets rain in the storm, clear weather at 200 and rain again at 100.
		write("plugins/WorldGuard/worlds/world/regions.yml", "regions:\n"
				+ "  spawn: {min: {x: -10, y: 0, z: -10}, max: {x: 10, y: 255, z: 10}}\n"
				+ "  wet: {min: {x: 90, y: 0, z: -10}, max: {x: 110, y: 255, z: 10}, flags: {rain: true}}\n");
		String out = start("WorldGuard WGCustomFlags", "join Steve op", "Steve /storms add s 50", "tick 50",
				"tp Steve 200 0", "tick 20", "tp Steve 100 0", "tick 20");
		assertEquals(2, count(out, "Steve packet: Packet70Bed b=1"));
		assertEquals(1, count(out, "Steve packet: Packet70Bed b=2"));
	}

	@Test
	public void stormsMoveAgeAndEndRandomOnesFollowedAndRecreatedOnesKept() throws Exception {
		write(CONFIG, "random: {MinDuration: 1, MaxDuration: 2, MinSize: 70, MaxSize: 71}\n");
		// Over 70 ticks the storm with v 5.25 moves from 0 to 10.5; of the two storms with d 2,
		// only the one with r stays, so num 3 counts it, the moved storm and the random one.
		start("", "join Steve op", "Steve /storms add v 5.25 0 s 50", "Steve /storms add d 2 r s 60",
				"Steve /storms add d 2 s 65", "Steve /storms addrandom", "tick 70");
		String storms = read(STORMS);
		assertTrue(storms.contains("num: 3") && storms.contains("PosX: 10.5"));
		assertTrue(storms.contains("Size: 60") && !storms.contains("Size: 65"));
		assertTrue(storms.contains("Size: 70") && storms.contains("Random: 1"));
	}

	@Test
	public void lightningStrikesGroundInStormWithThunderForPlayersInside() throws Exception {
		// Alex at 100, 0 is outside the size-20 storm. Strike lines read "world lightning at x y
		// z", so at[3] to at[5] are the point: y is the ground height 4.0, and x and z lie within
		// 20 of the origin.
		String out = start("", "join Steve op", "join Alex", "tp Alex 100 0", "Steve /storms add s 20 i 60", "tick 70");
		assertEquals(2, count(out, "world lightning at"));
		assertEquals(2, count(out, "world sound random.explode"));
		for (String line : out.split("\n"))
			if (line.startsWith("world lightning at ")) {
				String[] at = line.split(" ");
				assertEquals("4.0", at[4]);
				assertTrue(Math.hypot(Double.parseDouble(at[3]), Double.parseDouble(at[5])) < 20);
			}
		assertEquals(2, count(out, "Steve packet: Packet62NamedSoundEffect sound=ambient.weather.thunder"));
		assertFalse(out.contains("Alex packet"));
	}

	@Test
	public void dynmapDrawsEachStormAsCircleUnlessTurnedOff() throws Exception {
		String out = start("dynmap", "join Steve op", "Steve /storms add s 50", "Steve /storms add l 100 0", "tick 70");
		assertTrue(out.contains("dynmap: add Cloud0 world 0.0 0.0 50.0\ndynmap: add Cloud1 world 100.0 0.0 200.0\n"
				+ "dynmap: delete Cloud0 world 0.0 0.0 50.0\ndynmap: delete Cloud1"));
		write(CONFIG, "useDynmapIntegration: false\n");
		assertFalse(start("dynmap", "tick 70").contains("dynmap:"));
	}

	@Test
	public void worldLoadedAfterEnableGetsItsStorms() throws Exception {
		// The nether world is loaded only after enable, by the world line, so its storm can arrive
		// only through the world load event.
		write(STORMS, "storms: {nether: {num: 1, storm0: {Size: 50}}}\n");
		String out = start("", "world nether", "join Steve op", "tp Steve 0 0 nether", "tick 50");
		assertTrue(out.contains("Steve packet: Packet70Bed b=1"));
	}

	@Test
	public void stopSavesStormsThatLoadOnNextStart() throws Exception {
		// stop ends the console loop and disables the plug-in, which saves the moved storm; the
		// second start in this folder reads it back for del to find.
		start("", "join Steve op", "Steve /storms add v 10 0", "tick 50", "stop");
		assertTrue(read(STORMS).contains("PosX: 10.0"));
		assertTrue(start("", "join Steve op", "Steve /storms del").contains("Steve chat: Storm ended."));
	}
}
