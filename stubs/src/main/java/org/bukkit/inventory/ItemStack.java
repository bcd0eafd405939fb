// Stands in for the Bukkit server API: an item, whose meta is copied in and out.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
	private final Material type;
	private final short damage;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0, null);
	}

	// The stand-in keeps no amount: every stack it makes is of one item.
	public ItemStack(Material type, int amount, short damage, Byte data) {
		this.type = type;
		this.damage = damage;
	}

	public ItemStack(ItemStack stack) {
		this(stack.type, 1, stack.damage, null);
		setItemMeta(stack.meta);
	}

	public Material getType() {
		return type;
	}

	public short getDurability() {
		return damage;
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	public ItemMeta getItemMeta() {
		return meta == null ? new ItemMeta() : meta.clone();
	}

	public boolean setItemMeta(ItemMeta itemMeta) {
		meta = itemMeta == null ? null : itemMeta.clone();
		return true;
	}
}
