// Stands in for the Bukkit server API: the materials SurvivalPlus names, with their numeric ids.
package org.bukkit;

/**
 * Defines only a few of Bukkit's materials, so valueOf throws for any other name.
 */
public enum Material {
	AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), LOG(17), LEAVES(18), FURNACE(61), BURNING_FURNACE(62),
	CLAY(82), SOUL_SAND(88), LEAVES_2(161), LOG_2(162), IRON_SPADE(256), IRON_PICKAXE(257), IRON_AXE(258),
	IRON_INGOT(265), STONE_SWORD(272), STONE_SPADE(273), STONE_PICKAXE(274), STONE_AXE(275), DIAMOND_SPADE(277),
	DIAMOND_PICKAXE(278), DIAMOND_AXE(279), STICK(280), GOLD_SPADE(284), GOLD_PICKAXE(285), GOLD_AXE(286),
	WOOD_HOE(290), STONE_HOE(291), FLINT(318);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Material getMaterial(int id) {
		for (Material material : values()) {
			if (material.id == id) {
				return material;
			}
		}
		return null;
	}
}
