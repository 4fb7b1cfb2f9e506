// Stand-in for Bukkit's Block: its type, and the sign or chest that stands there.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
	private final World world;
	private final int x, y, z;
	private Material type = Material.AIR;
	private Object state;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {
		return type;
	}

	// a new type brings a new, empty sign or chest
	public void setType(Material type) {
		if(type == this.type) return;
		this.type = type;
		state = type == Material.CHEST ? new Chest() : type == Material.SIGN_POST || type == Material.WALL_SIGN ? new Sign() : null;
	}

	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	/**
	 * Gives the live sign or chest; Bukkit gives a copy that needs update().
	 */
	public Object getState() {
		return state;
	}

	public Block getRelative(BlockFace face) {
		return world.getBlockAt(x + face.x, y, z + face.z);
	}
}
