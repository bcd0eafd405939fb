// Stands in for the Bukkit server API: the one player, who prints what the server shows them.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player {
	private final PlayerInventory inventory = new PlayerInventory();
	private ItemStack itemInHand = new ItemStack(Material.AIR);
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean workbenchOpened;
	private String lastMessage;

	// An empty hand reads as an AIR stack, never null.
	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public void setItemInHand(ItemStack item) {
		itemInHand = item;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public Location getLocation() {
		return new Location();
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode mode) {
		gameMode = mode;
	}

	public void openWorkbench(Location location, boolean force) {
		workbenchOpened = true;
		System.out.println("workbench opened");
	}

	public boolean hasOpenedWorkbench() {
		return workbenchOpened;
	}

	public void sendMessage(String message) {
		lastMessage = message;
		System.out.println("message: " + message);
	}

	public String getLastMessage() {
		return lastMessage;
	}
}
