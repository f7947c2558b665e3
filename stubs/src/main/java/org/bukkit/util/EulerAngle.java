package org.bukkit.util;

// Stand-in of the server API: the pose of an armor stand's limb as three angles in radians.
public class EulerAngle {

	private final double x;
	private final double y;
	private final double z;

	public EulerAngle(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return this.x;
	}

	@Override
	public String toString() {
		return this.x + " " + this.y + " " + this.z;
	}
}
