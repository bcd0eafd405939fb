// Stands in for the Bukkit server API: 36 slots, null where empty.
package org.bukkit.inventory;

public class PlayerInventory {
	private final ItemStack[] contents = new ItemStack[36];

	public ItemStack[] getContents() {
		return contents.clone();
	}

	// Each item takes the first empty slot; what finds none is not stored.
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			for (int i = 0; i < contents.length; i++) {
				if (contents[i] == null) {
					contents[i] = item;
					break;
				}
			}
		}
	}
}
