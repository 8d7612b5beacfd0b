/*
 * Stand-in for the Minecraft server that loads the plug-in: one world named "world", the WorldGuard
 * and economy stand-ins, the plug-in named by plugin.yml, and typed lines that let players join,
 * place, click and break blocks and run commands. Chat goes to standard output as "[name] text".
 */
package standin;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server {
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final MemoryEconomy economy = new MemoryEconomy();
	private final World world = new World("world");
	private final Map<String, Player> players = new HashMap<>();
	private final JavaPlugin plugin;
	private final CommandSender console = new CommandSender() {
		@Override
		public String getName() {
			return "console";
		}

		@Override
		public void sendMessage(String message) {
			say(getName(), message);
		}

		@Override
		public boolean hasPermission(String permission) {
			return true;
		}
	};

	/**
	 * Starts in the server folder and enables the plug-in; the option "no-worldguard" or
	 * "no-economy" leaves that one out.
	 */
	public StandInServer(File folder, PrintStream out, List<String> options) throws ReflectiveOperationException {
		this.out = out;
		Bukkit.setServer(this);
		if (!options.contains("no-worldguard"))
			pluginManager.addPlugin(new WorldGuardPlugin(new File(folder, "plugins/WorldGuard")));
		if (!options.contains("no-economy"))
			servicesManager.register(Economy.class, economy);
		PluginDescriptionFile description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.initialize(this, description, new File(folder, "plugins/" + description.getName()));
		pluginManager.addPlugin(plugin);
		// No onLoad step runs first, as it would on a server; the plug-in goes straight to
		// onEnable.
		plugin.setEnabled(true);
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
		StandInServer server = new StandInServer(new File("").getAbsoluteFile(), System.out, List.of(args));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null; )
			server.handle(line);
		server.stop();
	}

	public void stop() {
		// Only this plug-in is disabled; a server stopping disables every plug-in.
		plugin.setEnabled(false);
	}

	/** Takes one typed line; a line that fails is reported on standard error. */
	public void handle(String line) {
		String[] w = line.trim().split(" +");
		try {
			switch (w[0]) {
				// Unlike a server, joining fires no PlayerJoinEvent and no login events.
				case "join" -> players.put(w[1], new Player(w[1], world, message -> say(w[1], message)));
				case "op" -> player(w[1]).setOp(true);
				case "mode" -> player(w[1]).setGameMode(GameMode.valueOf(w[2].toUpperCase()));
				case "money" -> {
					OfflinePlayer player = getOfflinePlayer(w[1]);
					if (w.length > 2)
						economy.depositPlayer(player, Double.parseDouble(w[2]));
					out.println(w[1] + " has " + economy.format(economy.getBalance(player)));
				}
				case "fill" -> {
					int[] a = numbers(w, 1, 6);
					Material material = Material.valueOf(w[7].toUpperCase());
					for (int x = Math.min(a[0], a[3]); x <= Math.max(a[0], a[3]); x++)
						for (int y = Math.min(a[1], a[4]); y <= Math.max(a[1], a[4]); y++)
							for (int z = Math.min(a[2], a[5]); z <= Math.max(a[2], a[5]); z++)
								world.getBlockAt(x, y, z).setType(material);
				}
				case "region" -> {
					int[] a = numbers(w, 2, 6);
					((WorldGuardPlugin) pluginManager.getPlugin("WorldGuard")).getRegionManager(world).addRegion(new ProtectedCuboidRegion(w[1],
							new BlockVector(a[0], a[1], a[2]), new BlockVector(a[3], a[4], a[5])));
				}
				case "sign" -> {
					Block block = block(w, 2);
					// The sign appears without any BlockPlaceEvent, which a server fires before
					// the sign text is edited.
					block.setType(Material.SIGN_POST);
					String[] lines = {"", "", "", ""};
					String[] typed = line.trim().split(" +", 6)[5].split("\\|", -1);
					System.arraycopy(typed, 0, lines, 0, Math.min(4, typed.length));
					SignChangeEvent event = new SignChangeEvent(block, player(w[1]), lines);
					pluginManager.callEvent(event);
					if (!event.isCancelled())
						System.arraycopy(event.getLines(), 0, ((Sign) block.getState()).getLines(), 0, 4);
				}
				case "click" -> pluginManager.callEvent(new PlayerInteractEvent(player(w[1]),
						w[2].equals("left") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK, block(w, 3)));
				case "break" -> {
					BlockBreakEvent event = new BlockBreakEvent(block(w, 2), player(w[1]));
					pluginManager.callEvent(event);
					// Only turns the block to air: unlike a server, it drops no items, whatever
					// the game mode.
					if (!event.isCancelled())
						event.getBlock().setType(Material.AIR);
				}
				case "look" -> {
					Block block = block(w, 1);
					out.println(block.getType() + (block.getState() instanceof Sign ? " " + String.join("|", ((Sign) block.getState()).getLines()) : ""));
				}
				default -> {
					if (w.length < 2 || !w[1].startsWith("/"))
						throw new IllegalArgumentException("unknown line");
					command(w[0].equals("console") ? console : player(w[0]), w[1].substring(1), Arrays.copyOfRange(w, 2, w.length));
				}
			}
		} catch (RuntimeException e) {
			System.err.println("Cannot take \"" + line + "\": " + e);
		}
	}

	private void command(CommandSender sender, String label, String[] args) {
		// A disabled plug-in's commands answer "Unknown command." here, where Bukkit keeps them
		// registered and its PluginCommand refuses the call because the plug-in is disabled;
		// labels also match case-sensitively, where Bukkit lowercases them first.
		PluginCommand command = plugin.isEnabled() ? plugin.getCommand(label) : null;
		if (command == null)
			sender.sendMessage("Unknown command.");
		else
			command.execute(sender, label, args);
	}

	private void say(String name, String message) {
		out.println("[" + name + "] " + message.replaceAll("\u00a7.", ""));
	}

	private Player player(String name) {
		if (!players.containsKey(name))
			throw new IllegalArgumentException(name + " has not joined");
		return players.get(name);
	}

	private Block block(String[] w, int from) {
		int[] a = numbers(w, from, 3);
		return world.getBlockAt(a[0], a[1], a[2]);
	}

	private static int[] numbers(String[] w, int from, int count) {
		return Arrays.stream(w, from, from + count).mapToInt(Integer::parseInt).toArray();
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	@Override
	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	@Override
	public OfflinePlayer getOfflinePlayer(String name) {
		return players.containsKey(name) ? players.get(name) : new OfflinePlayer(name);
	}
}
