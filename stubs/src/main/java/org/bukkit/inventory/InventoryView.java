// Stands in for the Bukkit server API: an open inventory's type and slots.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class InventoryView {
	private final InventoryType type;
	private final ItemStack[] items;

	public InventoryView(InventoryType type, ItemStack... items) {
		this.type = type;
		this.items = items;
	}

	public InventoryType getType() {
		return type;
	}

	// An empty slot reads as an AIR stack.
	public ItemStack getItem(int slot) {
		return slot < items.length && items[slot] != null ? items[slot] : new ItemStack(Material.AIR);
	}
}
