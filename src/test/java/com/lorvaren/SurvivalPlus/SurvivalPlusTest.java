/*
 * Each test starts a new stub Server over a JUnit temporary plugins folder, loads the plug-in from
 * the test class path and drives it only with events passed through the PluginManager. It then
 * checks whether each event was cancelled and what changed in blocks, inventories, recipes or data
 * files. The plug-in's static ovenDB, keyed by Block, outlives each Server, so enable() clears it
 * first. Its keys match across calls because World returns one Block object per position.
 */
package com.lorvaren.SurvivalPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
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
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/* Loads the plug-in as the server does (plugin.yml, onEnable) and hands it events. */
public class SurvivalPlusTest {
	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();
	Server server;
	World world;
	Player player;

	@Before
	public void enable() throws Exception {
		// Without this, ovens recorded by an earlier test would still be in the map when the
		// plug-in loads.
		SurvivalPlus.ovenDB.clear();
		server = new Server();
		server.load(getClass().getClassLoader(), plugins.getRoot());
		world = server.getWorld("world");
		player = server.getPlayer();
	}

	@Test
	public void enableAddsTheNamedRecipesAndWritesTheConfig() {
		List<String> recipes = new ArrayList<String>();
		for (ShapedRecipe recipe : server.getRecipes()) {
			ItemStack result = recipe.getResult();
			recipes.add(result.getType() + " " + result.getItemMeta().getDisplayName() + " " + Arrays.toString(recipe.getShape()) + " " + recipe.getIngredientMap());
		}
		assertEquals(Arrays.asList("STONE_AXE Flint Axe [FF , FS ,  S ] {F=FLINT, S=STICK}",
				"STONE_PICKAXE Flint Pickaxe [FFF,  S ,  S ] {F=FLINT, S=STICK}",
				"STONE_SWORD Flint Sword [ F ,  F ,  S ] {F=FLINT, S=STICK}",
				"STONE_SPADE Flint Shovel [ F ,  S ,  S ] {F=FLINT, S=STICK}",
				"STONE_HOE Flint Hoe [FF ,  S ,  S ] {F=FLINT, S=STICK}",
				"FURNACE Oven [SSS, SIS, SSS] {I=IRON_INGOT, S=STONE}",
				"LOG Crude Workbench [SS , SS ,    ] {S=STICK}"), recipes);
		assertTrue(new File(plugins.getRoot(), "SurvivalPlus/config.yml").isFile());
	}

	@Test
	public void ovensAreSavedOnDisableAndLoadedOnEnable() throws Exception {
		Block oven = place(Material.FURNACE, "Oven", 1);
		server.disable();
		// Emptying the map before reloading means only ovens.db can bring the oven back.
		SurvivalPlus.ovenDB.clear();
		server.load(getClass().getClassLoader(), plugins.getRoot());
		// Breaking a recorded oven is cancelled yet hands back the named item, which shows the
		// entry was read from disk.
		assertTrue(call(new BlockBreakEvent(oven, player)));
		assertEquals("Oven", player.getInventory().getContents()[0].getItemMeta().getDisplayName());
	}

	@Test
	public void ovensDbSkipsLinesWithoutBarKeepsUnreadLinesAndIsRewrittenWhenEmpty() throws Exception {
		server.disable();
		File db = new File(plugins.getRoot(), "SurvivalPlus/ovens.db");
		Files.write(db.toPath(), Arrays.asList("world,1,64,0", "world,2,64,0|Oven", "nether,3,64,0|Oven", "world,4,64,0|Oven"));
		server.load(getClass().getClassLoader(), plugins.getRoot());
		// Only x=2 and x=4 are loaded: the first line has no bar and the server has no world named
		// nether.
		assertEquals(new HashSet<Block>(Arrays.asList(world.getBlockAt(2, 64, 0), world.getBlockAt(4, 64, 0))), SurvivalPlus.ovenDB.keySet());
		SurvivalPlus.ovenDB.clear();
		server.disable();
		// Saving an empty map still writes the file, keeping only the nether line the load could
		// not place; the barless line is gone.
		assertEquals(Arrays.asList("nether,3,64,0|Oven"), Files.readAllLines(db.toPath()));
	}

	@Test
	public void woodenHoeCannotTillDirtOrGrass() {
		player.setItemInHand(new ItemStack(Material.WOOD_HOE));
		// The hoe's use is cancelled on dirt and grass, but not on stone or when clicking air
		// (null block).
		assertTrue(call(new PlayerInteractEvent(player, block(Material.DIRT, 1))));
		assertTrue(call(new PlayerInteractEvent(player, block(Material.GRASS, 2))));
		assertFalse(call(new PlayerInteractEvent(player, block(Material.STONE, 3))));
		assertFalse(call(new PlayerInteractEvent(player, null)));
	}

	@Test
	public void crudeWorkbenchOpensAWorkbenchAndIsUsedUp() {
		Block log = place(Material.LOG, null, 1);
		call(new PlayerInteractEvent(player, log));
		assertEquals(0, log.getData());
		assertFalse(player.hasOpenedWorkbench());
		Block bench = place(Material.LOG, "Crude Workbench", 2);
		// A plain log keeps data 0 and opens nothing; one named Crude Workbench is placed with
		// data 12.
		assertEquals(12, bench.getData());
		call(new PlayerInteractEvent(player, bench));
		assertTrue(player.hasOpenedWorkbench());
		assertEquals(Material.AIR, bench.getType());
	}

	@Test
	public void breakingNeedsTheRightToolInSurvivalOnly() {
		// True means the break was cancelled: in survival a bare hand on LOG, a stone axe on
		// COBBLESTONE and an iron pickaxe on DIRT are refused, while the other pairs go through.
		assertTrue(breaks(Material.LOG, Material.AIR));
		assertFalse(breaks(Material.LOG_2, Material.STONE_AXE));
		assertTrue(breaks(Material.COBBLESTONE, Material.STONE_AXE));
		assertFalse(breaks(Material.STONE, Material.IRON_PICKAXE));
		assertTrue(breaks(Material.DIRT, Material.IRON_PICKAXE));
		assertFalse(breaks(Material.SOUL_SAND, Material.DIAMOND_SPADE));
		player.setGameMode(GameMode.CREATIVE);
		// In creative mode even a bare hand breaks stone without a cancel.
		assertFalse(breaks(Material.STONE, Material.AIR));
	}

	@Test
	public void leavesSometimesGiveAStick() {
		int sticks = 0;
		for (int i = 0; i < 400; i++) {
			// A new player each time, so slot 0 shows only what this one break gave.
			Player breaker = new Player();
			call(new BlockBreakEvent(block(Material.LEAVES, i), breaker));
			ItemStack item = breaker.getInventory().getContents()[0];
			sticks += item != null && item.getType() == Material.STICK ? 1 : 0;
		}
		// The bounds only require some sticks and fewer than a quarter of 400 breaks, since the
		// drop is random.
		assertTrue(sticks > 0 && sticks < 100);
	}

	@Test
	public void ovenIsPickedUpByNameWhenThereIsRoom() {
		Block oven = place(Material.FURNACE, "Oven", 1);
		for (int i = 0; i < 36; i++) {
			player.getInventory().addItem(new ItemStack(Material.STONE));
		}
		assertTrue(call(new BlockBreakEvent(oven, player)));
		assertEquals("You don't have any room in your Inventory", player.getLastMessage());
		assertEquals(Material.FURNACE, oven.getType());
		Player other = new Player();
		assertTrue(call(new BlockBreakEvent(oven, other)));
		assertEquals("Oven", other.getInventory().getContents()[0].getItemMeta().getDisplayName());
		// The plug-in clears the block itself even though the event is cancelled, and drops the
		// entry from ovenDB.
		assertEquals(Material.AIR, oven.getType());
		assertFalse(SurvivalPlus.ovenDB.containsKey(oven));
		// A furnace without the name is not an oven and breaks normally.
		assertFalse(call(new BlockBreakEvent(place(Material.FURNACE, null, 2), player)));
	}

	@Test
	public void plainUnlitFurnaceBurnsAQuarterOfTheFuel() {
		// 1600 ticks of fuel become 400 in a plain furnace; the named oven and a burning furnace
		// keep 1600.
		assertEquals(400, burn(place(Material.FURNACE, null, 1)));
		assertEquals(1600, burn(place(Material.FURNACE, "Oven", 2)));
		assertEquals(1600, burn(block(Material.BURNING_FURNACE, 3)));
	}

	@Test
	public void furnaceCannotBeRenamedToOvenInAnAnvil() {
		// Renaming a furnace to oven is cancelled whatever the case; other names, or Oven on other
		// items, pass.
		assertTrue(rename(Material.FURNACE, "oven"));
		assertFalse(rename(Material.FURNACE, "Stove"));
		assertFalse(rename(Material.STONE, "Oven"));
	}

	private boolean call(Event event) {
		server.getPluginManager().callEvent(event);
		return event.isCancelled();
	}

	private Block block(Material type, int x) {
		Block block = world.getBlockAt(x, 64, 0);
		block.setType(type);
		return block;
	}

	private Block place(Material type, String name, int x) {
		player.setItemInHand(Server.named(type, name));
		Block block = block(type, x);
		call(new BlockPlaceEvent(block, player));
		return block;
	}

	private boolean breaks(Material type, Material tool) {
		player.setItemInHand(new ItemStack(tool));
		return call(new BlockBreakEvent(block(type, 1), player));
	}

	private int burn(Block furnace) {
		FurnaceBurnEvent event = new FurnaceBurnEvent(furnace, 1600);
		call(event);
		return event.getBurnTime();
	}

	private boolean rename(Material type, String name) {
		// The slots are the plain input, an empty second slot and the renamed result; the click is
		// on raw slot 2, the result.
		return call(new InventoryClickEvent(new InventoryView(InventoryType.ANVIL, new ItemStack(type), null, Server.named(type, name)), 2));
	}
}
