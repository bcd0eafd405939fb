// Stands in for the Bukkit server API: a recipe's result, rows and ingredients.
package org.bukkit.inventory;

import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Material;

/**
 * Ingredients map to Materials, not ItemStacks as in Bukkit, and are kept sorted by key.
 */
public class ShapedRecipe {
	private final ItemStack result;
	private String[] rows;
	private final Map<Character, Material> ingredients = new TreeMap<>();

	public ShapedRecipe(ItemStack result) {
		this.result = new ItemStack(result);
	}

	public ShapedRecipe shape(String... shape) {
		rows = shape.clone();
		return this;
	}

	public ShapedRecipe setIngredient(char key, Material ingredient) {
		ingredients.put(key, ingredient);
		return this;
	}

	public ItemStack getResult() {
		return new ItemStack(result);
	}

	public String[] getShape() {
		return rows.clone();
	}

	public Map<Character, Material> getIngredientMap() {
		return new TreeMap<>(ingredients);
	}
}
