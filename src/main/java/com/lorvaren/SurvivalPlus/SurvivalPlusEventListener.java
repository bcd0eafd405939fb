/*
 * Enforces the plugin's survival rules as Bukkit events arrive and keeps the shared ovenDB map in
 * step with placed Ovens. A break of a log, stone or dirt-like block is cancelled unless the
 * player holds a stone-or-better tool of the right kind, and leaves sometimes give a stick. A
 * broken Oven comes back as a named Oven item instead of the normal drop. Placing a furnace named
 * Oven records it, so onFurnaceBurn cuts fuel time only for unrecorded furnaces. Placing a log
 * named Crude Workbench marks it with data 12, which onPlayerInteract turns into a one-use
 * crafting grid.
 */
package com.lorvaren.SurvivalPlus;

import java.util.Random;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.FurnaceBurnEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;

public class SurvivalPlusEventListener implements Listener {

    SurvivalPlus plugin;
    
    public SurvivalPlusEventListener(SurvivalPlus instance) {
        plugin = instance;
    }
    
    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event){
    	if(event.getClickedBlock() != null){
    		
    		// The held-item check comes first, so clicking a Crude Workbench while holding a
    		// wooden hoe does not open it.
    		if(event.getPlayer().getItemInHand().getType() == Material.WOOD_HOE){
    			
    			Material material = event.getClickedBlock().getType();
    			
    			/*
    			 * Prevent tilling dirt or grass with a Wood Hoe
    			 */
    			if(material == Material.DIRT || material == Material.GRASS){
    				event.setCancelled(true);
    			}
    			
    		}else if(event.getClickedBlock().getType() == Material.LOG && event.getClickedBlock().getData() == 12){
    			/*
    			 * Using the Crude Workbench (a LOG with data value 12) opens a workbench and consumes the block
    			 */
    			Player player = event.getPlayer();
    			// Force is true, so the grid opens at the player's location without a real
    			// workbench block. The block is then set to air, so each Crude Workbench gives one
    			// use.
    			player.openWorkbench(player.getLocation(), true);
    			event.getClickedBlock().setType(Material.AIR);
    		}
    	}
    }
    @EventHandler
    public void onBlockBreak(BlockBreakEvent event){
    	Player player = event.getPlayer();
    	// Creative players skip every rule below, including Oven pickup and stick drops. A
    	// broken Oven is still dropped from ovenDB.
    	if ( player.getGameMode() == GameMode.CREATIVE){
    		plugin.ovenDB.remove(event.getBlock());
    		return;
    	}
    	Material material = event.getBlock().getType();
    	
    	// A log needs an axe of stone or better. With no such axe, or an empty hand, the event is
    	// cancelled and the log stays. Stone and pickaxes, and dirt-like blocks and spades, follow
    	// the same pattern. Blocks matched by no branch break as usual.
    	if ( material == Material.LOG 
		  || material == Material.LOG_2
		  ){
			ItemStack itemInHand = player.getItemInHand();
			if(itemInHand != null){
				Material tool = itemInHand.getType();
				if(tool == Material.STONE_AXE 
				|| tool == Material.IRON_AXE
				|| tool == Material.GOLD_AXE
				|| tool == Material.DIAMOND_AXE
					){
					return;
				}
			}
			event.setCancelled(true);
			
		}else if(material == Material.STONE 
			|| material == Material.COBBLESTONE
				){
			ItemStack itemInHand = player.getItemInHand();
			if(itemInHand != null){
				Material tool = itemInHand.getType();
				if(tool == Material.STONE_PICKAXE 
				|| tool == Material.IRON_PICKAXE
				|| tool == Material.GOLD_PICKAXE
				|| tool == Material.DIAMOND_PICKAXE
					){
					return;
				}
			}
			event.setCancelled(true);
		}else if(material == Material.DIRT 
		      || material == Material.GRASS 
		      || material == Material.CLAY 
		      || material == Material.SOUL_SAND
		      ){
			ItemStack itemInHand = player.getItemInHand();
			if(itemInHand != null){
				Material tool = itemInHand.getType();
				if(tool == Material.STONE_SPADE 
				|| tool == Material.IRON_SPADE
				|| tool == Material.GOLD_SPADE
				|| tool == Material.DIAMOND_SPADE
					){
					return;
				}
			}
			event.setCancelled(true);
		}else if(material == Material.LEAVES 
			  || material == Material.LEAVES_2){
			
			/*
			 * 6% chance to drop a Stick when breaking leaves
			 */
			int rand = Math.abs((new Random()).nextInt(100));
			if(rand < 6){ // 6%
				ItemStack stick = new ItemStack(Material.STICK);
				PlayerInventory inventory = player.getInventory();
		    	inventory.addItem(stick);	
			}
		}
		else if(event.getBlock().getType() == Material.FURNACE  
			 || event.getBlock().getType() == Material.BURNING_FURNACE){
			/*
			 * Picking up the Oven and keeping its Name
			 */
			Block theFurnace = event.getBlock();
			// A furnace not recorded in ovenDB breaks normally. Only recorded Ovens get the pickup
			// below.
			if(plugin.ovenDB.containsKey(theFurnace) == false){ // if not an Oven
				return;
			}
			ItemStack item;
			ItemStack[] contents = player.getInventory().getContents();
			boolean openSlot = false;
			
			// Any null slot counts as room. The loop does not stop early, but the result is the
			// same.
			for(int i = 0, length = contents.length ; i < length ; i++ )  {
			    
				item = contents[i];
				if(item == null){
					openSlot = true;
				}
			}
	    	
	    	if(openSlot){
	    		ItemStack newOven = new ItemStack(Material.FURNACE,1);
		    	ItemMeta meta = newOven.getItemMeta();
		        meta.setDisplayName("Oven");
		        newOven.setItemMeta(meta);
		    	PlayerInventory inventory = player.getInventory();
		    	inventory.addItem(newOven);
		    	plugin.ovenDB.remove(theFurnace); // Removing the oven from the Oven DB
			    theFurnace.setType(Material.AIR);
	    	}else{
	    		player.sendMessage("You don't have any room in your Inventory");
	    	}
	    	// Cancelling stops the normal furnace drop in both cases. With no free slot, the Oven
	    	// stays in the world and in ovenDB.
	    	event.setCancelled(true);
	    	return;
			
		}
    }
    
    @EventHandler
    public void onFurnaceBurn(FurnaceBurnEvent event){
    	
    	Block theFurnace = event.getBlock();
    	
    	// Only blocks of type FURNACE get the cut. A block of type BURNING_FURNACE keeps its full
    	// burn time here.
    	if(theFurnace.getType() != Material.FURNACE){
    		return;
    	}
    	
    	if(plugin.ovenDB.containsKey(theFurnace)){ // if it's an Oven, nothing to do here
    		return;
    	}
    	
    	/*
    	 * Normal furnaces get a quarter of the fuel burn time
    	 */
		// For example, 1600 becomes 400. The division truncates, so 3 becomes 0.
	    event.setBurnTime(event.getBurnTime()/4);
        return;
    }
    
    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event){
    	Player player = event.getPlayer();
    	Block block = event.getBlock();
    	if(block.getType() == Material.FURNACE ){

    		ItemStack item;
    		if(player.getItemInHand() == null){ // if you're not holding anything
    			return;
    		}
    		
    		item = player.getItemInHand();
    		if(item.hasItemMeta() == false){
    			return;
    		}
    		ItemMeta meta = item.getItemMeta();
    		String displayName = meta.getDisplayName();
    		
    		// Only a held item named exactly Oven is recorded. A plain furnace stays out of
    		// ovenDB, so onFurnaceBurn quarters its fuel time.
    		if("Oven".equals(displayName)){
    			plugin.ovenDB.put(block, "Oven"); // Adding the new Oven to the database
    		}
			
		}else if(block.getType() == Material.LOG && player.getItemInHand() != null){
    		
			ItemStack item = player.getItemInHand();
    		
    		if(item.hasItemMeta() == false){
    			return;
    		}
    		
    		ItemMeta meta = item.getItemMeta();
    		String displayName = meta.getDisplayName();
    		
    		if("Crude Workbench".equals(displayName)){
    			
    			// Stores data value 12 on the placed block, with physics applied, so
    			// onPlayerInteract recognizes it as a Crude Workbench.
    			block.setTypeIdAndData(17, (byte)12, true);
    		}
			
		}
    }
    
    @EventHandler
    public void onRenaming(InventoryClickEvent event){
    	
    	/*
    	 * Preventing a Furnace from being renamed to Oven in an anvil
    	 */
    	if(event.getView().getType() == InventoryType.ANVIL && event.getRawSlot() == 2 && event.getView().getItem(0).getType() != Material.AIR && event.getView().getItem(2).getType() != Material.AIR && event.getView().getItem(0).getItemMeta().getDisplayName() != event.getView().getItem(2).getItemMeta().getDisplayName()){
    		ItemStack item = event.getView().getItem(2);
    		String displayName = item.getItemMeta().getDisplayName();
    		// Oven in any letter case is refused, so renaming cannot turn a furnace into an Oven.
    		// onBlockPlace still matches only the exact name Oven.
    		if(item.getType() == Material.FURNACE && "Oven".equalsIgnoreCase(displayName)){
    			event.setCancelled(true);
    		}
        }

    }
    
}
