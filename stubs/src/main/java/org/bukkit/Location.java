package org.bukkit;

import java.util.Objects;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

// Stand-in of the server API: a point in a world and the way it faces (yaw and pitch in degrees).
public class Location {

	private final World world;
	private double x;
	private double y;
	private double z;
	private float yaw;
	private float pitch;

	public Location(World world, double x, double y, double z) {
		this(world, x, y, z, 0, 0);
	}

	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public World getWorld() {
		return this.world;
	}

	public double getX() {
		return this.x;
	}

	public double getY() {
		return this.y;
	}

	public double getZ() {
		return this.z;
	}

	public float getYaw() {
		return this.yaw;
	}

	public float getPitch() {
		return this.pitch;
	}

	public Block getBlock() {
		return this.world.getBlockAt(this);
	}

	// Moves this location itself and returns it.
	public Location add(double x, double y, double z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	// Yaw 0 faces +z and turns toward -x; a positive pitch looks down.
	public Vector getDirection() {
		double yaw = Math.toRadians(this.yaw);
		double pitch = Math.toRadians(this.pitch);
		return new Vector(-Math.cos(pitch) * Math.sin(yaw), -Math.sin(pitch), Math.cos(pitch) * Math.cos(yaw));
	}

	public Location setDirection(Vector vector) {
		// Unlike Bukkit, which for zero x and z sets pitch to -90 or 90 and keeps the yaw, this
		// resets the yaw to 0 and gives a NaN pitch for a zero vector.
		double flat = Math.sqrt(vector.getX() * vector.getX() + vector.getZ() * vector.getZ());
		double yaw = Math.atan2(-vector.getX(), vector.getZ());
		this.yaw = (float) Math.toDegrees((yaw + 2 * Math.PI) % (2 * Math.PI));
		this.pitch = (float) Math.toDegrees(Math.atan(-vector.getY() / flat));
		return this;
	}

	@Override
	public Location clone() {
		return new Location(this.world, this.x, this.y, this.z, this.yaw, this.pitch);
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Location)) {
			return false;
		}
		Location location = (Location) other;
		return this.world == location.world && this.x == location.x && this.y == location.y && this.z == location.z
				&& this.yaw == location.yaw && this.pitch == location.pitch;
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.world, this.x, this.y, this.z, this.yaw, this.pitch);
	}

	@Override
	public String toString() {
		return this.x + " " + this.y + " " + this.z;
	}
}
