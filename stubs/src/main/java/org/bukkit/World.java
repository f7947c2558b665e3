package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;

// Stand-in of the server API: a flat world, STONE below y=64 and AIR from y=64 up, with its armor stands.
public class World {

	private final String name;
	private final Map<String, Block> blocks = new HashMap<String, Block>();
	private final List<ArmorStand> entities = new ArrayList<ArmorStand>();
	// What changed, in order, for the console to print: block changes, stands spawned and removed.
	private final List<Object> log = new ArrayList<Object>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return this.name;
	}

	// The same coordinates always give the same block.
	public Block getBlockAt(int x, int y, int z) {
		String key = x + " " + y + " " + z;
		Block block = this.blocks.get(key);
		if (block == null) {
			block = new Block(this, x, y, z, y < 64 ? Material.STONE : Material.AIR);
			this.blocks.put(key, block);
		}
		return block;
	}

	public Block getBlockAt(Location location) {
		return getBlockAt((int) Math.floor(location.getX()), (int) Math.floor(location.getY()),
				(int) Math.floor(location.getZ()));
	}

	// Only armor stands are spawned here.
	public <T> T spawn(Location location, Class<T> type) {
		ArmorStand stand = new ArmorStand(location.clone());
		this.entities.add(stand);
		this.log.add(stand);
		return type.cast(stand);
	}

	public List<ArmorStand> getEntities() {
		return this.entities;
	}

	public List<Object> getLog() {
		return this.log;
	}
}
