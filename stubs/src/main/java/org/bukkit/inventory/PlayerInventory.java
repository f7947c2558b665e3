package org.bukkit.inventory;

import org.bukkit.Material;

// Stand-in of the server API: what a player holds; the main hand starts empty (AIR).
public class PlayerInventory {

	private ItemStack itemInMainHand = new ItemStack(Material.AIR);

	public ItemStack getItemInMainHand() {
		return this.itemInMainHand;
	}

	public void setItemInMainHand(ItemStack item) {
		// A null stays null here; the server empties the hand.
		this.itemInMainHand = item;
	}
}
