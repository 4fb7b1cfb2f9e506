// Stand-in for Bukkit's ItemStack: an amount of one type and durability.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
	private final Material type;
	private int amount;
	private final short durability;

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short durability) {
		this.type = type;
		this.amount = amount;
		this.durability = durability;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public int getMaxStackSize() {
		return type.getMaxStackSize();
	}

	public short getDurability() {
		return durability;
	}

	/**
	 * Bukkit prints ItemStack{STONE x 20}; this prints just STONE x 20.
	 */
	@Override
	public String toString() {
		return type + " x " + amount;
	}
}
