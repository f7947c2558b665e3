package org.bukkit;

// Stand-in of the server API: the materials the config and the tries use, a few of each category,
// each a block or not and edible or not as in the game.
public enum Material {
	// blocks
	AIR(true, false), STONE(true, false), DIRT(true, false), GLASS(true, false), STEP(true, false),
	THIN_GLASS(true, false), TORCH(true, false), RAILS(true, false), HOPPER(true, false), END_ROD(true, false),
	// food
	APPLE(false, true), BREAD(false, true), COOKED_BEEF(false, true),
	// plain items
	DIAMOND(false, false), STICK(false, false), COMPASS(false, false), BOOK(false, false), PAPER(false, false),
	// tools, weapons and armour
	IRON_SWORD(false, false), DIAMOND_SWORD(false, false), BOW(false, false), IRON_AXE(false, false),
	IRON_CHESTPLATE(false, false), IRON_HELMET(false, false),
	// special items
	SHIELD(false, false), BANNER(false, false), LEASH(false, false);

	private final boolean block;
	private final boolean edible;

	Material(boolean block, boolean edible) {
		this.block = block;
		this.edible = edible;
	}

	public boolean isBlock() {
		return this.block;
	}

	public boolean isEdible() {
		return this.edible;
	}
}
