/*
 * Flags here only store what is set: unlike the server, no physics, rendering or collision follows
 * gravity, visibility or collidable.
 */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

// Stand-in of the server API: an armor stand kept in its world with its helmet, right arm pose and flags.
public class ArmorStand {

	private final Location location;
	private ItemStack helmet;
	private EulerAngle rightArmPose = new EulerAngle(0, 0, 0);
	private boolean gravity = true;
	private boolean invulnerable = false;
	private boolean collidable = true;
	private boolean basePlate = true;
	private boolean visible = true;

	public ArmorStand(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return this.location.clone();
	}

	public ItemStack getHelmet() {
		return this.helmet;
	}

	public void setHelmet(ItemStack helmet) {
		this.helmet = helmet;
	}

	public EulerAngle getRightArmPose() {
		return this.rightArmPose;
	}

	public void setRightArmPose(EulerAngle pose) {
		this.rightArmPose = pose;
	}

	public boolean hasGravity() {
		return this.gravity;
	}

	public void setGravity(boolean gravity) {
		this.gravity = gravity;
	}

	public boolean isInvulnerable() {
		return this.invulnerable;
	}

	public void setInvulnerable(boolean invulnerable) {
		this.invulnerable = invulnerable;
	}

	public boolean isCollidable() {
		return this.collidable;
	}

	public void setCollidable(boolean collidable) {
		this.collidable = collidable;
	}

	public boolean hasBasePlate() {
		return this.basePlate;
	}

	public void setBasePlate(boolean basePlate) {
		this.basePlate = basePlate;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void remove() {
		this.location.getWorld().getEntities().remove(this);
		// Also logs the removal to the world, which the server API does not.
		this.location.getWorld().getLog().add("removed " + this);
	}

	@Override
	public String toString() {
		return "armor stand at " + this.location + ", helmet " + (this.helmet == null ? null : this.helmet.getType())
				+ ", right arm pose " + this.rightArmPose;
	}
}
