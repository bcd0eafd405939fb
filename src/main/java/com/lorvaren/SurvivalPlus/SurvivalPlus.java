/*
 * Adds crafting recipes for flint tools, the Oven and the Crude Workbench, registers the event
 * listener, and keeps the set of placed Ovens across restarts. onEnable reads ovens.db into the
 * static ovenDB map. The listener then updates that map as Ovens are placed and broken, and
 * onDisable writes it back. Each saved line has the form world,x,y,z|name. Lines with an unknown
 * world or bad coordinates are held in unreadLines, so the save keeps them.
 */
package com.lorvaren.SurvivalPlus;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class SurvivalPlus extends JavaPlugin {
	/**
	 * Maps each placed Oven block to its name. The listener adds an entry when an Oven is placed
	 * and removes it when the block is broken. The map is read in onEnable and written only in
	 * onDisable.
	 */
	public static Map<Block, String> ovenDB = new HashMap<Block, String>();
	// Saved lines that could not be read, written back as they are.
	List<String> unreadLines = new ArrayList<String>();
 
	Logger log = Logger.getLogger("Minecraft");
 
    public void onEnable() {
 
        PluginManager pm = getServer().getPluginManager();
        
        // The listener keeps this instance so its handlers can read and change ovenDB.
        pm.registerEvents(new SurvivalPlusEventListener(this), this);
        
        Server server = getServer();
        getConfig();        
        saveDefaultConfig();
        getConfig();
        
        // Each flint tool is a stone tool with a display name, so onBlockBreak's stone-or-better
        // tool checks accept it.
        ItemStack newAxe = new ItemStack(Material.STONE_AXE,1);
        ItemMeta meta = newAxe.getItemMeta();
        meta.setDisplayName("Flint Axe");
        newAxe.setItemMeta(meta);
        ShapedRecipe flintaxe = new ShapedRecipe(new ItemStack(newAxe));
        
        	// Rows run top to bottom, with F for flint and S for stick. The axe is two flints over
        	// a flint and stick over a stick, with the right column left empty.
        	flintaxe.shape(new String[]{"FF ","FS "," S "});
        	flintaxe.setIngredient('F',Material.FLINT);
        	flintaxe.setIngredient('S',Material.STICK);
        
        server.addRecipe(flintaxe);
        
        ItemStack newPick = new ItemStack(Material.STONE_PICKAXE,1);
        meta = newPick.getItemMeta();
        meta.setDisplayName("Flint Pickaxe");
        newPick.setItemMeta(meta);
        ShapedRecipe flintpick = new ShapedRecipe(new ItemStack(newPick));
        
        	flintpick.shape(new String[]{"FFF"," S "," S "});
        	flintpick.setIngredient('F',Material.FLINT);
        	flintpick.setIngredient('S',Material.STICK);
        
        server.addRecipe(flintpick);
        
        ItemStack newSword = new ItemStack(Material.STONE_SWORD,1);
        meta = newSword.getItemMeta();
        meta.setDisplayName("Flint Sword");
        newSword.setItemMeta(meta);
        ShapedRecipe flintsword = new ShapedRecipe(new ItemStack(newSword));
        
        	flintsword.shape(new String[]{" F "," F "," S "});
        	flintsword.setIngredient('F',Material.FLINT);
        	flintsword.setIngredient('S',Material.STICK);
        
        server.addRecipe(flintsword);
        
        ItemStack newShovel = new ItemStack(Material.STONE_SPADE,1);
        meta = newShovel.getItemMeta();
        meta.setDisplayName("Flint Shovel");
        newShovel.setItemMeta(meta);
        ShapedRecipe flintshovel = new ShapedRecipe(new ItemStack(newShovel));
        
        	flintshovel.shape(new String[]{" F "," S "," S "});
        	flintshovel.setIngredient('F',Material.FLINT);
        	flintshovel.setIngredient('S',Material.STICK);
        
        server.addRecipe(flintshovel);
        
        ItemStack newHoe = new ItemStack(Material.STONE_HOE,1);
        meta = newHoe.getItemMeta();
        meta.setDisplayName("Flint Hoe");
        newHoe.setItemMeta(meta);
        ShapedRecipe flinthoe = new ShapedRecipe(new ItemStack(newHoe));
        
        	flinthoe.shape(new String[]{"FF "," S "," S "});
        	flinthoe.setIngredient('F',Material.FLINT);
        	flinthoe.setIngredient('S',Material.STICK);
        
        server.addRecipe(flinthoe);
        
        // The Oven is an ordinary furnace named Oven. onBlockPlace records a placed furnace only
        // when the held item has that name, and onFurnaceBurn leaves recorded furnaces at full
        // fuel time.
        ItemStack newFurnace = new ItemStack(Material.FURNACE,1);
        meta = newFurnace.getItemMeta();
        meta.setDisplayName("Oven");
        newFurnace.setItemMeta(meta);
        ShapedRecipe oven = new ShapedRecipe(new ItemStack(newFurnace));
        
        	oven.shape(new String[]{"SSS","SIS","SSS"});
        	oven.setIngredient('I',Material.IRON_INGOT);
        	oven.setIngredient('S',Material.STONE);
        
        server.addRecipe(oven);
        
        // The Crude Workbench is a log with data value 12, made from four sticks in a 2x2 square.
        // onBlockPlace puts that data back on the placed block, and onPlayerInteract looks for it.
        ItemStack newBench = new ItemStack(Material.LOG,1,(short)1,(byte)12);
        meta = newAxe.getItemMeta();
        meta.setDisplayName("Crude Workbench");
        newBench.setItemMeta(meta);
        ShapedRecipe crudebench = new ShapedRecipe(new ItemStack(newBench));
        
        	crudebench.shape(new String[]{"SS ","SS ","   "});
        	crudebench.setIngredient('S',Material.STICK);
        
        server.addRecipe(crudebench);
        
        /*
         * Load ovens from file
         */
        String pluginFolder = this.getDataFolder().getAbsolutePath();
		File file = new File(pluginFolder + File.separator + "ovens.db");
		
		Block ovenLocation = null;
		String ovenName = null;
		String args[] = null;
		String sp[] = null;
		
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)))) {
			String l;
		    while ((l = br.readLine()) != null) { 
		    	// A limit of 2 splits only at the first pipe, so a name may itself hold pipes. For
		    	// example, world,10,64,-3|Oven gives world,10,64,-3 and Oven, and sp becomes
		    	// world, 10, 64 and -3. A line with no pipe is skipped without going into
		    	// unreadLines, so the next save drops it.
		    	args = l.split("[|]",2);
		    	if(args.length != 2){
		    		continue;
		    	}
		    		
		    	sp = args[0].split(","); // Spliting location
		    	
		    	// An unknown world or a non-integer coordinate throws here; the line is kept for the
		    	// next save and reading goes on.
		    	try {
		    	ovenLocation = Bukkit.getWorld(sp[0]).getBlockAt(Integer.parseInt(sp[1]), Integer.parseInt(sp[2]), Integer.parseInt(sp[3])); // Oven block
		    	} catch (Exception e) {
		    		unreadLines.add(l);
		    		continue;
		    	}
		    	
		    	ovenName = args[1];  //Oven Name
		    	
		    	ovenDB.put(ovenLocation, ovenName); //Adding the oven to the oven DB
		    	
	    	}
		} catch (Exception e) {
           // A missing ovens.db, as on a first start, fails when it is opened and ends here,
           // leaving ovenDB empty. A failure partway through keeps the entries already read.
           log.info("ERROR:  Loading Survival Plus ovens.db");
	
        }
    }
    public void onDisable() {
    	
    	/*
    	 * Saving ovens Database
    	 */
    		String pluginFolder = this.getDataFolder().getAbsolutePath();
    		File file = new File(pluginFolder + File.separator + "ovens.db");
        	
    		// FileWriter truncates the file, so ovens.db is rewritten in full from ovenDB and the
    		// unread lines.
    		try (BufferedWriter bw = new BufferedWriter(new FileWriter(file))) {
           	// Each entry is written in the format onEnable parses. For example, an Oven at 10, 64,
           	// -3 in world is written as world,10,64,-3|Oven.
           	for(Block p : ovenDB.keySet()){
    	    		String s = p.getWorld().getName() + "," + p.getX() + "," + p.getY() + "," + p.getZ();
    	    		bw.write(s +  "|"+ ovenDB.get(p));
    	    		bw.newLine();
    	    	}
           	// Unread lines are written unchanged after the known Ovens, so a line whose world was
           	// unknown this time is still there for a later start.
           	for(String s : unreadLines){
           		bw.write(s);
           		bw.newLine();
           	}
    			
    			bw.flush();
           } catch (Exception e) {
           	log.info("ERROR:  Saving Survival Plus ovens.db");
        	 }
    	
    	
    	
        log.info("[SurvivalPlus] has been disabled.");
    }
}
