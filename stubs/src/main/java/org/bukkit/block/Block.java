package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

// Stand-in of the server API: one block of a world; the world gives the same object for the same coordinates.
public class Block {

	private final World world;
	private final int x;
	private final int y;
	private final int z;
	private Material type;

	public Block(World world, int x, int y, int z, Material type) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.type = type;
	}

	public Material getType() {
		return this.type;
	}

	public void setType(Material type) {
		this.type = type;
		this.world.getLog().add("block " + this.x + " " + this.y + " " + this.z + " is " + type);
	}

	public Location getLocation() {
		return new Location(this.world, this.x, this.y, this.z);
	}
}
