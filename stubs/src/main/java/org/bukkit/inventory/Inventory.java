// Stand-in for Bukkit's Inventory: slots that hold stacks.
package org.bukkit.inventory;

public class Inventory {
	private final ItemStack[] slots;

	public Inventory(int size) {
		slots = new ItemStack[size];
	}

	public ItemStack[] getContents() {
		return slots.clone();
	}

	// fills the partial stacks that match first, then empty slots; what finds no room is lost
	public void addItem(ItemStack... items) {
		// Returns nothing; Bukkit's addItem returns what did not fit.
		for(ItemStack item : items) {
			int left = item.getAmount();
			for(ItemStack stack : slots) {
				if(stack != null && stack.getType() == item.getType() && stack.getDurability() == item.getDurability()) {
					int n = Math.min(left, item.getMaxStackSize() - stack.getAmount());
					stack.setAmount(stack.getAmount() + n);
					left -= n;
				}
			}
			for(int i = 0; i < slots.length && left > 0; i++) {
				if(slots[i] == null) {
					int n = Math.min(left, item.getMaxStackSize());
					slots[i] = new ItemStack(item.getType(), n, item.getDurability());
					left -= n;
				}
			}
		}
	}

	public void clear(int index) {
		slots[index] = null;
	}
}
