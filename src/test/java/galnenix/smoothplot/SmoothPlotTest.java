/*
 * Runs the plug-in end to end on StandInServer by typing text commands (join, op, money, fill,
 * sign, click, look, break, mode, region and slash commands) and checking what they print. Each
 * test calls start first, so it gets a new server in its own temporary folder. The helpers share
 * one chat buffer: type clears it and returns only what its own lines printed, reconfigure edits
 * config.yml and then reloads, and region reads back the regions file that WorldGuard writes.
 * Prices, limits and bounds in the assertions come from the default config unless a test rewrites
 * it.
 */
package galnenix.smoothplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Runs the plug-in on the server stand-in, typing lines as a user of it would.
 */
class SmoothPlotTest {
	/**
	 * JUnit gives each test method a new empty folder, which becomes the server's root; plug-in
	 * data lands under its plugins folder.
	 */
	@TempDir
	File folder;
	/**
	 * Every server built by start prints here, including a second server built later in the same
	 * test.
	 */
	private final ByteArrayOutputStream chat = new ByteArrayOutputStream();
	private StandInServer server;

	/**
	 * A later call replaces the server but keeps the folder, so config.yml written by an earlier
	 * start is still there; the options no-worldguard and no-economy leave the plug-in disabled.
	 */
	private void start(String... options) throws ReflectiveOperationException {
		server = new StandInServer(folder, new PrintStream(chat, true, StandardCharsets.UTF_8), List.of(options));
	}

	/** Types the lines and returns what they printed. */
	private String type(String... lines) {
		// Clearing first means the result holds only these lines' output, not what setup steps
		// printed before.
		chat.reset();
		for (String line : lines)
			server.handle(line);
		// Decoded as UTF-8 to match the PrintStream, so colour codes and other non-ASCII text come
		// back as printed.
		return chat.toString(StandardCharsets.UTF_8);
	}

	/** Replaces each text of config.yml by the one after it, then reloads. */
	private void reconfigure(String... replacements) throws IOException {
		Path config = folder.toPath().resolve("plugins/SmoothPlot/config.yml");
		String text = Files.readString(config);
		// The arguments go in pairs, search text then replacement, and String.replace changes
		// every match; for example "sign-click-cooldown: 3", "sign-click-cooldown: 0" turns the
		// cooldown off.
		for (int i = 0; i < replacements.length; i += 2)
			text = text.replace(replacements[i], replacements[i + 1]);
		Files.writeString(config, text);
		// Without the reload the plug-in keeps the values it read before; this reload's message is
		// cleared by the next type call.
		type("console /smoothplot admin reload");
	}

	/** Fences the square from x to x + 10 and 0 to 10 and places the sign in its middle. */
	private String fenceAndSign(String player, int x, String sign) {
		// With x = 0 this fills fence from 0 to 10 at height 64, clears 1 to 9 inside, leaving a
		// one-block ring, and puts the sign at 5, 64, 5; the four sign lines are joined by '|'.
		return type("fill " + x + " 64 0 " + (x + 10) + " 64 10 FENCE", "fill " + (x + 1) + " 64 1 " + (x + 9) + " 64 9 AIR",
				"sign " + player + " " + (x + 5) + " 64 5 " + sign);
	}

	/** owner, an op with 5000, buys the examplePlot fenced from 0 to 10. */
	private void ownPlot() {
		// Op makes every permission check pass, and 5000 covers the $1000 plot with money left
		// over.
		type("join owner", "op owner", "money owner 5000");
		fenceAndSign("owner", 0, "[Plot]|examplePlot|fence|");
		// The right click buys the plot, which saves a region whose id ends in -examplePlot-1.
		type("click owner right 5 64 5");
	}

	/** The saved region whose id ends with the suffix and that the player owns, or null. */
	private ConfigurationSection region(String owner, String suffix) {
		// The file is read again on each call, so the result follows the latest save; callers use
		// this only after a plot was created, so the section is present.
		ConfigurationSection regions = YamlConfiguration.loadConfiguration(new File(folder, "plugins/WorldGuard/worlds/world/regions.yml"))
				.getConfigurationSection("regions");
		// The owner check tells plots apart after a sale, when the same id moves to a new owner.
		for (String id : regions.getKeys(false))
			if (id.endsWith(suffix) && regions.getConfigurationSection(id).getStringList("owners").contains(owner))
				return regions.getConfigurationSection(id);
		return null;
	}

	private boolean enabled() {
		// The plug-in is looked up by name and cast to reach isEnabled.
		return ((JavaPlugin) server.getPluginManager().getPlugin("SmoothPlot")).isEnabled();
	}

	@Test
	void startWritesConfigAndNeedsWorldGuardAndEconomy() throws Exception {
		start();
		// The first start writes the bundled default config unchanged.
		assertEquals(new String(getClass().getResourceAsStream("/defconfig.yml").readAllBytes(), StandardCharsets.UTF_8),
				Files.readString(folder.toPath().resolve("plugins/SmoothPlot/config.yml")));
		assertTrue(type("console /smoothplot").contains("[console] # /smoothplot [help/?] - prints this help"));
		// An op can place an invitation sign without owning any plot.
		assertTrue(type("join owner", "op owner", "sign owner 5 64 5 [Invitation]|friend||").contains("Invitation sign created successfully!"));
		for (String missing : new String[] {"no-worldguard", "no-economy"}) {
			start(missing);
			assertFalse(enabled(), missing);
		}
	}

	@Test
	void helpAndVersion() throws Exception {
		start();
		for (String word : new String[] {"", " help", " ?"})
			assertTrue(type("console /smoothplot" + word).contains("prints this help"), word);
		// The expected version is read from plugin.yml, so this does not change when the version
		// changes.
		String version = new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml")).getVersion();
		for (String word : new String[] {"version", "ver", "info"})
			assertTrue(type("console /smoothplot " + word).contains("[console] :||: Version: " + version), word);
	}

	@Test
	void signExamples() throws Exception {
		start();
		type("join owner", "op owner", "join guest");
		// With no sign type, only the list of options is printed.
		assertEquals("[console] [SmoothPlot] Available options are: plot, invitation, for-sale / forsale / sale", type("console /smoothplot example").strip());
		assertTrue(type("owner /smoothplot example plot").contains("[owner] [Plot]\n[owner] examplePlot (plot type)"));
		assertTrue(type("owner /smoothplot example invitation").contains("[owner] [Invitation]\n[owner] YourFriendNickname"));
		for (String word : new String[] {"for-sale", "forsale", "sale"})
			assertTrue(type("owner /smoothplot example " + word).contains("[owner] [For Sale]\n[owner] 10000 (price)"), word);
		assertTrue(type("owner /smoothplot example door").contains("No known example for given sign type."));
		assertTrue(type("guest /smoothplot example plot").contains("You are not allowed to use this command!"));
		String console = type("console /smoothplot example plot");
		// The console gets the refusal and also the usage line, which PluginCommand prints when
		// the executor returns false.
		assertTrue(console.contains("This command might be executed by in-game players only!") && console.contains("[console] /smoothplot [help|version"));
	}

	@Test
	void adminCommands() throws Exception {
		start();
		type("join guest");
		assertTrue(type("console /smoothplot admin").contains("/smoothplot admin reload - reloads config"));
		String types = type("console /smoothplot admin plot-types");
		// These are examplePlot's values from the default config.
		assertTrue(types.contains("(1) >") && types.contains("# examplePlot (VALID) | Details:\n[console] limit: 2\n[console] price: $1000.00\n"
				+ "[console] expand up: 10\n[console] expand down: 5\n[console] include border: false\n[console] max width: 50\n[console] allowed worlds: [world]"));
		// The new brokenPlot sets only a price, which makes it invalid; the second call to reload
		// captures the message with the new prefix.
		reconfigure("'&a[SmoothPlot] '", "'&a[Plots] '", "plots:", "plots:\n  brokenPlot:\n    price: 5");
		assertTrue(type("console /smoothplot admin reload").contains("[console] [Plots] Configuration file reloaded successfully!"));
		assertTrue(type("console /smoothplot admin plot-types").contains("# brokenPlot (INVALID)"));
		// guest is not op, so every admin word is refused.
		for (String word : new String[] {"", " plot-types", " reload"})
			assertTrue(type("guest /smoothplot admin" + word).contains("You are not allowed to use this command!"), word);
	}

	@Test
	void unknownWordsGetTheUsage() throws Exception {
		start();
		// Any unknown word, with or without more words, gives only the usage line.
		for (String args : new String[] {"door", "door bell", "a b c"})
			assertEquals("[console] /smoothplot [help|version|example <plot|invitation|for-sale>|admin [plot-types|reload]]",
					type("console /smoothplot " + args).strip(), args);
	}

	@Test
	void placingSigns() throws Exception {
		start();
		ownPlot();
		assertTrue(type("sign owner 3 64 3 [Plot]|examplePlot|fence|").contains("Plot sign created successfully!"));
		assertTrue(type("sign owner 3 64 4 [Invitation]|friend|x|y").contains("Invitation sign created successfully!"));
		assertTrue(type("sign owner 3 64 6 [For Sale]|500||").contains("For-Sale sign created successfully!"));
		// The placer's name replaces the third line of an invitation ("x|y" becomes "owner|"), and
		// a for-sale sign gets the owner and the type of the plot it stands in.
		assertEquals("SIGN_POST [Plot]|examplePlot|fence|\nSIGN_POST [Invitation]|friend|owner|\nSIGN_POST [For Sale]|500|owner|examplePlot",
				type("look 3 64 3", "look 3 64 4", "look 3 64 6").strip());
	}

	@Test
	void buyingFromPlotSign() throws Exception {
		start();
		type("join owner", "op owner", "money owner 5000", "join guest");
		fenceAndSign("owner", 0, "[Plot]|examplePlot|fence|");
		// A left click only shows the price.
		assertTrue(type("click guest left 5 64 5").contains("This plot costs $1000.00!"));
		assertTrue(type("click owner right 5 64 5").contains("Plot created successfully!"));
		ConfigurationSection plot = region("owner", "-examplePlot-1");
		// With include-border false only the inside counts, 1 to 9; height is 64 - 5 = 59 to 64 +
		// 10 = 74 from expand down and up.
		assertEquals("[1, 59, 1] [9, 74, 9]", plot.getStringList("min") + " " + plot.getStringList("max"));
		// The sign is gone, and 5000 - 1000 = 4000.
		assertEquals("AIR\nowner has $4000.00", type("look 5 64 5", "money owner").strip());

		// The border now counts, and with no cooldown the next click is not refused.
		reconfigure("include-border: false", "include-border: true", "sign-click-cooldown: 3", "sign-click-cooldown: 0");
		fenceAndSign("owner", 20, "[Plot]|examplePlot|fence|");
		assertTrue(type("click owner right 25 64 5").contains("Plot created successfully!"));
		plot = region("owner", "-examplePlot-2");
		// The fence ring itself, 20 to 30 and 0 to 10, is now inside the region.
		assertEquals("[20, 59, 0] [30, 74, 10]", plot.getStringList("min") + " " + plot.getStringList("max"));
	}

	@Test
	void acceptingInvitation() throws Exception {
		start();
		ownPlot();
		type("join friend", "op friend", "sign owner 4 64 4 [Invitation]|friend||");
		assertTrue(type("click friend right 4 64 4").contains("You've been successfully added to this plot!"));
		// The invited player becomes a member, not an owner.
		assertEquals(List.of("friend"), region("owner", "-examplePlot-1").getStringList("members"));
		assertEquals("AIR", type("look 4 64 4").strip());
	}

	@Test
	void buyingFromForSaleSign() throws Exception {
		start();
		ownPlot();
		type("join buyer", "op buyer", "money buyer 1000", "sign owner 3 64 3 [For Sale]|500||");
		assertTrue(type("click buyer right 3 64 3").contains("You've bought this plot successfully!"));
		ConfigurationSection plot = region("buyer", "-examplePlot-1");
		assertEquals("[1, 59, 1] [9, 74, 9]", plot.getStringList("min") + " " + plot.getStringList("max"));
		// The region with the same bounds changes hands: buyer owns it and owner no longer does.
		assertNull(region("owner", "-examplePlot-1"));
		// owner gets 4000 + 500 = 4500 and buyer keeps 1000 - 500 = 500.
		assertEquals("AIR\nowner has $4500.00\nbuyer has $500.00", type("look 3 64 3", "money owner", "money buyer").strip());
	}

	@Test
	void breakingSigns() throws Exception {
		start();
		ownPlot();
		type("join guest");
		String[][] signs = {{"[Plot]|examplePlot|fence|", "plot"}, {"[Invitation]|friend||", "invitation"}, {"[For Sale]|500||", "for-sale"}};
		for (String[] sign : signs) {
			type("sign owner 3 64 3 " + sign[0]);
			// guest is not op, so the break is refused.
			assertTrue(type("break guest 3 64 3").contains("You are not allowed to do this!"), sign[1]);
			// Creative mode is refused even for the owner, and the sign stays.
			assertTrue(type("mode owner creative", "break owner 3 64 3").contains("You can not break this sign when in creative mode!"), sign[1]);
			assertTrue(type("look 3 64 3").startsWith("SIGN_POST"), sign[1]);
			assertTrue(type("mode owner survival", "break owner 3 64 3").contains("You have just destroyed " + sign[1] + " sign!"), sign[1]);
			assertEquals("AIR", type("look 3 64 3").strip(), sign[1]);
		}
	}

	@Test
	void badSignsAreDropped() throws Exception {
		start();
		type("join owner", "op owner");
		// Each bad sign prints its reason and is taken down; the for-sale sign fails because owner
		// owns no plot yet.
		String[][] signs = {{"[Plot]|||", "Invalid plot sign syntax!"}, {"[Plot]|nowherePlot|fence|", "Specified plot type has invalid definition!"},
				{"[For Sale]|-5||", "Plot price can not be negative!"}, {"[For Sale]|cheap||", "Plot price is not a number!"},
				{"[For Sale]|500||", "Plot not found or its type is no longer valid!"}};
		for (String[] sign : signs) {
			assertTrue(type("sign owner 3 64 3 " + sign[0]).contains(sign[1]), sign[0]);
			assertEquals("AIR", type("look 3 64 3").strip(), sign[0]);
		}
	}

	@Test
	void plotPurchaseRefusals() throws Exception {
		start();
		reconfigure("sign-click-cooldown: 3", "sign-click-cooldown: 0");
		type("join owner", "op owner");
		fenceAndSign("owner", 0, "[Plot]|examplePlot|fence|");
		// owner has not been given any money here.
		assertTrue(type("click owner right 5 64 5").contains("You have not enough money!"));
		type("money owner 5000", "sign owner 50 64 50 [Plot]|examplePlot|fence|");
		// No fence surrounds 50, 64, 50, so no border is found.
		assertTrue(type("click owner right 50 64 50").contains("Plot border could not be found!"));
		// The only allowed world becomes nether, so the plot in world is refused.
		reconfigure("- world", "- nether");
		assertTrue(type("click owner right 5 64 5").contains("This plot cannot be owned in this world!"));
		// None of the refusals took any money.
		assertEquals("owner has $5000.00", type("money owner").strip());
	}

	@Test
	void plotLimitAndFreeNumber() throws Exception {
		start();
		// With a limit of one, the second plot is refused until the first is sold.
		reconfigure("max-per-player: 2", "max-per-player: 1", "sign-click-cooldown: 3", "sign-click-cooldown: 0");
		ownPlot();
		fenceAndSign("owner", 20, "[Plot]|examplePlot|fence|");
		assertTrue(type("click owner right 25 64 5").contains("You have reached the per-player limit of this plot type!"));
		type("join buyer", "op buyer", "money buyer 1000", "sign owner 3 64 3 [For Sale]|500||", "click buyer right 3 64 3");
		assertTrue(type("click owner right 25 64 5").contains("Plot created successfully!"));
		// The new plot takes number 1 again once owner has none, with its inside starting at 21,
		// 59, 1.
		assertEquals(List.of("21", "59", "1"), region("owner", "-examplePlot-1").getStringList("min"));
	}

	@Test
	void parentRegions() throws Exception {
		start();
		reconfigure("sign-click-cooldown: 3", "sign-click-cooldown: 0");
		// The town region holds both plots; the fourth sign line names the parent.
		type("join owner", "op owner", "money owner 5000", "region town -10 0 -10 40 128 40");
		fenceAndSign("owner", 0, "[Plot]|examplePlot|fence|town");
		assertTrue(type("click owner right 5 64 5").contains("Plot created successfully!"));
		assertEquals("town", region("owner", "-examplePlot-1").getString("parent"));
		fenceAndSign("owner", 20, "[Plot]|examplePlot|fence|nowhere");
		// A parent that does not exist still lets the plot be made, but without a parent.
		assertTrue(type("click owner right 25 64 5").contains("Plot created successfully, but parent region could not be set!"));
		assertNull(region("owner", "-examplePlot-2").getString("parent"));
	}

	@Test
	void signClickRefusals() throws Exception {
		start();
		ownPlot();
		type("join guest", "op guest", "sign owner 4 64 4 [Invitation]|friend||");
		assertTrue(type("click guest right 4 64 4").contains("This invitation is not for you!"));
		// The second click comes inside the default three-second cooldown, so it gets the cooldown
		// message.
		assertTrue(type("click guest right 4 64 4").contains("Cool down! Stop spamming this sign!"));
	}
}
