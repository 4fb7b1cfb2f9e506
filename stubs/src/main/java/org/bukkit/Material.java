// Stand-in for Bukkit's Material: a handful of real types with their real ids and stack sizes.
package org.bukkit;

public enum Material {
	AIR(0, 0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), GOLD_ORE(14), IRON_ORE(15), COAL_ORE(16), LOG(17),
	CHEST(54), SIGN_POST(63), WALL_SIGN(68), DIAMOND(264), EGG(344, 16);

	private final int id;
	private final int maxStack;

	Material(int id) {
		this(id, 64);
	}

	Material(int id, int maxStack) {
		this.id = id;
		this.maxStack = maxStack;
	}

	public int getMaxStackSize() {
		return maxStack;
	}

	// null for a name that is no material
	public static Material getMaterial(String name) {
		for(Material mat : values()) {
			if(mat.name().equals(name)) return mat;
		}
		return null;
	}

	@Deprecated
	public static Material getMaterial(int id) {
		for(Material mat : values()) {
			if(mat.id == id) return mat;
		}
		return null;
	}
}
