// Stands in for the Bukkit server API: a click on one slot of an open inventory.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;

public class InventoryClickEvent extends Event {
	private final InventoryView view;
	private final int rawSlot;

	public InventoryClickEvent(InventoryView view, int rawSlot) {
		this.view = view;
		this.rawSlot = rawSlot;
	}

	public InventoryView getView() {
		return view;
	}

	public int getRawSlot() {
		return rawSlot;
	}
}
