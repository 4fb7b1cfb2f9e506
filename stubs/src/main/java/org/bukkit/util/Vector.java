// Stand-in for Bukkit's Vector: a velocity.
package org.bukkit.util;

import java.util.Objects;

public class Vector {
	private final double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public boolean equals(Object o) {
		if(!(o instanceof Vector)) return false;
		Vector v = (Vector) o;
		// Exact; Bukkit's equals tolerates a small epsilon.
		return x == v.x && y == v.y && z == v.z;
	}

	@Override
	public int hashCode() {
		return Objects.hash(x, y, z);
	}
}
