package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.util.Vector;

// Stand-in of the server API: a player standing somewhere, op or not, who keeps the messages it gets.
public class Player implements CommandSender {

	private static final double EYE_HEIGHT = 1.62;

	private final Location location;
	private final boolean op;
	private final PlayerInventory inventory = new PlayerInventory();
	private final List<String> messages = new ArrayList<String>();

	public Player(Location location, boolean op) {
		this.location = location;
		this.op = op;
	}

	@Override
	public void sendMessage(String message) {
		this.messages.add(message);
	}

	public List<String> getMessages() {
		return this.messages;
	}

	// An op has every permission, and nobody else has any.
	public boolean hasPermission(String name) {
		return this.op;
	}

	public Location getLocation() {
		return this.location.clone();
	}

	public PlayerInventory getInventory() {
		return this.inventory;
	}

	// Walks from the eye along the view; only AIR is passed through, as with a null set of transparent materials.
	// Gives the first other block within maxDistance, or else the last block reached.
	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		// The transparent set is never read here, whereas the server lets the view pass through
		// every material in it.
		Location eye = this.location.clone().add(0, EYE_HEIGHT, 0);
		Vector direction = this.location.getDirection();
		Block block = eye.getBlock();
		for (double distance = 0; distance <= maxDistance; distance += 0.05) {
			block = eye.clone().add(direction.getX() * distance, direction.getY() * distance,
					direction.getZ() * distance).getBlock();
			if (block.getType() != Material.AIR) {
				return block;
			}
		}
		return block;
	}

	// Turns the eye toward the point.
	public void lookAt(double x, double y, double z) {
		this.location.setDirection(new Vector(x - this.location.getX(), y - this.location.getY() - EYE_HEIGHT,
				z - this.location.getZ()));
	}

	// Fires the break to the listeners; the block becomes AIR only when none cancelled it.
	public boolean breakBlock(Block block) {
		BlockBreakEvent event = new BlockBreakEvent(block, this);
		Bukkit.getServer().getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			return false;
		}
		block.setType(Material.AIR);
		return true;
	}
}
