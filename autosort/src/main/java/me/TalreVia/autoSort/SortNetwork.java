/*
 * Holds one sort network as a map from chest location to the materials that chest accepts, with
 * AIR marking a catch-all chest. sortItem puts a whole item stack into the first chest with room
 * that lists its type, else into the first AIR chest with room, and reports whether it placed it.
 * addChest and removeChest keep one adjacent chest without its own "*" sign in step with the
 * signed one.
 */
package me.TalreVia.autoSort;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class SortNetwork {

	/**
	 * Chests registered together by addChest share one list instance.
	 */
	public Map<Location, List<Material>> chests = new HashMap<Location, List<Material>>();
	
	public void removeAllChests() {
		// Each key is moved up one block to where its sign sits, and that block is set to air.
		for(Location loc : chests.keySet()) {
			loc.setY(loc.getBlockY() + 1);
			loc.getBlock().setType(Material.AIR);
		}
		chests.clear();
	}
	
	@SuppressWarnings("deprecation")
	public boolean sortItem(ItemStack item) {
		for(Location chest : chests.keySet()) {
			List<Material> mats = chests.get(chest);
			for(Material mat : mats) {
				if(mat.equals(item.getType())) {
					Chest ch = (Chest) chest.getWorld().getBlockAt(chest).getState();
					Inventory inv = ch.getInventory();
					// foundcount starts at the stack size and drops by the room in each slot: a
					// full stack's worth for an empty slot, and the gap to a full stack for a slot
					// of the same type and durability. With 10 items, max 64 and one matching slot
					// of 60, it gives 10 - 4 = 6, no room; one more empty slot gives 6 - 64, room.
					int foundcount = item.getAmount();
					for(ItemStack stack : inv.getContents()) {
						if(stack == null) {
							foundcount -= item.getMaxStackSize();
						} else if(stack.getType() == item.getType() && stack.getDurability() == item.getDurability()) {
							foundcount -= item.getMaxStackSize() - stack.getAmount();
						}
					}
					boolean canContainItem = foundcount <= 0;
					if(canContainItem) {
						// The HashMap's iteration order decides which qualifying chest wins.
						inv.addItem(item);
						return true;
					}
				}
			}
		}
		// Chests marked with AIR ("misc") take items no other chest accepted
		for(Location chest : chests.keySet()) {
			List<Material> mats = chests.get(chest);
			for(Material mat : mats) {
				if(mat.equals(Material.AIR)) {
					Chest ch = (Chest) chest.getWorld().getBlockAt(chest).getState();
					Inventory inv = ch.getInventory();
					int foundcount = item.getAmount();
					for(ItemStack stack : inv.getContents()) {
						if(stack == null) {
							foundcount -= item.getMaxStackSize();
						} else if(stack.getType() == item.getType() && stack.getDurability() == item.getDurability()) {
							foundcount -= item.getMaxStackSize() - stack.getAmount();
						}
					}
					boolean canContainItem = foundcount <= 0;
					if(canContainItem) {
						inv.addItem(item);
						return true;
					}
				}
			}
		}
		return false;
	}
	
	@SuppressWarnings("deprecation")
	public void addChest(Location loc, List<Material> mats) {
		Location north = loc.getBlock().getRelative(BlockFace.NORTH).getLocation();
		Location south = loc.getBlock().getRelative(BlockFace.SOUTH).getLocation();
		Location east = loc.getBlock().getRelative(BlockFace.EAST).getLocation();
		Location west = loc.getBlock().getRelative(BlockFace.WEST).getLocation();
		Location[] surrounding = new Location[]{north, east, south, west};
		// Only the first adjacent chest in north, east, south, west order is looked at; it gets
		// the same list unless a "*" wall sign above it marks it as a member in its own right.
		for(Location loca : surrounding) {
			if(loca.getBlock().getType().equals(Material.CHEST)) {
				Location signLoc = new Location(loca.getWorld(), loca.getX(), loca.getY() + 1, loca.getZ());
				if(signLoc.getBlock().getType().equals(Material.WALL_SIGN)) {
					Sign sign = (Sign) signLoc.getBlock().getState();
					if(!sign.getLine(0).startsWith("*")) {
						chests.put(loca, mats);
					}
				} else {
					chests.put(loca, mats);
				}
				break;
			}
		}
		chests.put(loc, mats);
	}
	
	@SuppressWarnings("deprecation")
	public void removeChest(Location loc) {
		Location north = loc.getBlock().getRelative(BlockFace.NORTH).getLocation();
		Location south = loc.getBlock().getRelative(BlockFace.SOUTH).getLocation();
		Location east = loc.getBlock().getRelative(BlockFace.EAST).getLocation();
		Location west = loc.getBlock().getRelative(BlockFace.WEST).getLocation();
		Location[] surrounding = new Location[]{north, east, south, west};
		for(Location loca : surrounding) {
			if(loca.getBlock().getType().equals(Material.CHEST)) {
				Location signLoc = loca.clone();
				signLoc.setY(signLoc.getY() + 1);
				// The neighbour stays registered only if its own "*" sign sits above it, as in addChest.
				if(!signLoc.getBlock().getType().equals(Material.WALL_SIGN) || !((Sign) signLoc.getBlock().getState()).getLine(0).startsWith("*")) {
					chests.remove(loca);
				}
				break;
			}
		}
		chests.remove(loc);
	}
	
}
