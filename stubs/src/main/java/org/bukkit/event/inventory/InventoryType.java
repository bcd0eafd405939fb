// Stands in for the Bukkit server API.
package org.bukkit.event.inventory;

public enum InventoryType {
	ANVIL
}
