// Stands in for the Bukkit server API: a plain server with one world and one player, that loads
// plugins/*.jar and turns the player's actions, typed on standard input, into events.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.FurnaceBurnEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Unlike Bukkit's Server interface, this class runs plug-ins itself, holds one world named world
 * and one player, and can be driven from standard input through main and command.
 */
public class Server {
	static final String COMMANDS = "commands: hold MATERIAL [NAME] | give MATERIAL [COUNT] | mode survival|creative"
			+ " | place X Y Z | break X Y Z | click X Y Z | burn X Y Z TICKS | anvil MATERIAL BEFORE AFTER (- for no name)"
			+ " | inv | recipes | stop";
	private PluginManager pluginManager = new PluginManager();
	private final List<ShapedRecipe> recipes = new ArrayList<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final World world = new World("world");
	private final Player player = new Player();

	public Server() {
		Bukkit.setServer(this);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public boolean addRecipe(ShapedRecipe recipe) {
		return recipes.add(recipe);
	}

	public List<ShapedRecipe> getRecipes() {
		return recipes;
	}

	public World getWorld(String name) {
		return world.getName().equals(name) ? world : null;
	}

	public Player getPlayer() {
		return player;
	}

	// Reads plugin.yml from the loader, creates its main class with the data folder
	// <pluginsFolder>/<name>/ and enables it.
	public JavaPlugin load(ClassLoader loader, File pluginsFolder) throws Exception {
		Properties description = new Properties();
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			// plugin.yml is read as Java properties, not YAML, so only flat key: value lines such
			// as name and main are understood.
			description.load(in);
		}
		String name = description.getProperty("name");
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getProperty("main"), true, loader).newInstance();
		plugin.init(this, new File(pluginsFolder, name));
		plugin.onEnable();
		plugins.add(plugin);
		System.out.println("enabled " + name);
		return plugin;
	}

	// Disables every plug-in and drops their listeners.
	public void disable() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
		plugins.clear();
		pluginManager = new PluginManager();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		File folder = new File("plugins");
		File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()), folder);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			// A handler failure arrives as IllegalStateException and prints its message; any other
			// runtime error, such as an unknown material or a missing number, prints the command
			// list.
			try {
				server.command(line.trim());
			} catch (IllegalStateException e) {
				System.out.println(e.getMessage());
			} catch (RuntimeException e) {
				System.out.println(COMMANDS);
			}
		}
		server.disable();
	}

	void command(String line) {
		String[] w = line.split(" +");
		switch (w[0]) {
		case "hold":
			// The name is the rest of the line, spaces kept: "hold LOG Crude Workbench" names the
			// log Crude Workbench.
			player.setItemInHand(named(Material.valueOf(w[1]), w.length > 2 ? line.split(" +", 3)[2] : null));
			return;
		case "give":
			for (int n = w.length > 2 ? Integer.parseInt(w[2]) : 1; n > 0; n--) {
				player.getInventory().addItem(new ItemStack(Material.valueOf(w[1])));
			}
			return;
		case "mode":
			player.setGameMode(GameMode.valueOf(w[1].toUpperCase()));
			return;
		case "anvil":
			Material type = Material.valueOf(w[1]);
			InventoryView anvil = new InventoryView(InventoryType.ANVIL, named(type, w[2]), null, named(type, w[3]));
			System.out.println("anvil: " + call(new InventoryClickEvent(anvil, 2)));
			return;
		case "inv":
			ItemStack[] contents = player.getInventory().getContents();
			for (int i = 0; i < contents.length; i++) {
				if (contents[i] != null) {
					System.out.println("slot " + i + ": " + describe(contents[i]));
				}
			}
			return;
		case "recipes":
			for (ShapedRecipe recipe : recipes) {
				System.out.println(describe(recipe.getResult()) + " " + Arrays.toString(recipe.getShape()) + " " + recipe.getIngredientMap());
			}
			return;
		}
		Block block = world.getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
		String at = w[0] + " " + w[1] + " " + w[2] + " " + w[3] + ": ";
		switch (w[0]) {
		case "place":
			Material oldType = block.getType();
			byte oldData = block.getData();
			ItemStack hand = player.getItemInHand();
			block.setTypeIdAndData(hand.getType().getId(), (byte) hand.getDurability(), true);
			BlockPlaceEvent place = new BlockPlaceEvent(block, player);
			at += call(place);
			if (place.isCancelled()) {
				block.setTypeIdAndData(oldType.getId(), oldData, true);
			} else {
				player.setItemInHand(new ItemStack(Material.AIR));
			}
			break;
		case "break":
			BlockBreakEvent breaking = new BlockBreakEvent(block, player);
			at += call(breaking);
			if (!breaking.isCancelled()) {
				block.setType(Material.AIR);
			}
			break;
		case "click":
			at += call(new PlayerInteractEvent(player, block.getType() == Material.AIR ? null : block));
			break;
		case "burn":
			FurnaceBurnEvent burn = new FurnaceBurnEvent(block, Integer.parseInt(w[4]));
			System.out.println(at + call(burn) + ", burn time " + burn.getBurnTime());
			return;
		default:
			throw new IllegalArgumentException(w[0]);
		}
		System.out.println(at + ", block " + block.getType() + ":" + block.getData());
	}

	private String call(Event event) {
		pluginManager.callEvent(event);
		return event.isCancelled() ? "cancelled" : "done";
	}

	// An item with a display name; null or "-" gives none.
	public static ItemStack named(Material type, String name) {
		ItemStack item = new ItemStack(type);
		if (name != null && !name.equals("-")) {
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(name);
			item.setItemMeta(meta);
		}
		return item;
	}

	private static String describe(ItemStack item) {
		String name = item.getItemMeta().getDisplayName();
		return item.getType() + (name == null ? "" : " \"" + name + "\"");
	}
}
