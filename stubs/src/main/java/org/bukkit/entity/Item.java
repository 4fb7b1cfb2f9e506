// Stand-in for Bukkit's Item: a stack lying or flying in the world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public class Item {
	private final ItemStack stack;
	private final Location location;
	/**
	 * Only setVelocity changes it; unlike Bukkit, nothing moves the item or applies gravity.
	 */
	private Vector velocity;
	private boolean dead;

	public Item(ItemStack stack, Location location, Vector velocity) {
		this.stack = stack;
		this.location = location;
		this.velocity = velocity;
	}

	public ItemStack getItemStack() {
		return stack;
	}

	public Location getLocation() {
		return location.clone();
	}

	public World getWorld() {
		return location.getWorld();
	}

	public Vector getVelocity() {
		return velocity;
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	public void remove() {
		dead = true;
	}

	public boolean isDead() {
		return dead;
	}
}
