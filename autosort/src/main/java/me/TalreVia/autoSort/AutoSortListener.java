/*
 * Turns signs whose first line starts with "*" into registrations of the chest directly below them
 * in a named sort network, and undoes that when such a wall sign is broken. The text after "*"
 * names the network, and the second line picks what the chest takes: a material name, "misc", a
 * custom group key, a numeric id, a comma list of ids, or nothing, which makes it a drop chest in
 * plugin.dropChests instead. Networks are kept in the static AutoSort.networks map and created on
 * first use.
 */
package me.TalreVia.autoSort;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerDropItemEvent;

public class AutoSortListener implements Listener {
	
	/**
	 * Used for the per-instance items list and dropChests map, while networks and custom groups
	 * come from static AutoSort maps.
	 */
	public AutoSort plugin;
	
	public AutoSortListener(AutoSort instance) {
		this.plugin = instance;
	}
	
	@EventHandler
	public void onPlayerThrow(PlayerDropItemEvent event) {
		Item item = event.getItemDrop();
		// Every drop is recorded, whatever the item or where it lands.
		plugin.items.add(item);
	}
	
	@EventHandler
	public void onSignChange(SignChangeEvent event) {
		String[] lines = event.getLines();
		// Signs not starting with "*" pass untouched, and a player without autosort.create gets
		// the sign cancelled with a message.
		if(lines[0].startsWith("*")) {
			if(event.getPlayer().hasPermission("autosort.create")) {
				String netName = lines[0].substring(1);
				String mat = lines[1];
				mat = mat.toUpperCase();
				event.setLine(1, mat);
				Location loc = event.getBlock().getLocation();
				// The target is the block one below the sign; if it is not a chest, the
				// registering branches do nothing and the sign stays.
				loc.setY(loc.getBlockY() - 1);
				World world = loc.getWorld();
				Block block = world.getBlockAt(loc);
				// getMaterial gives null for a name that is no constant, and null is not in the
				// values list, so only exact names such as STONE take this branch.
				if(Arrays.asList(Material.values()).contains(Material.getMaterial(mat))) {
					if(block.getType().equals(Material.CHEST)) {
						if(AutoSort.networks.containsKey(netName)) {
							SortNetwork net = AutoSort.networks.get(netName);
							List<Material> matList = new ArrayList<Material>();
							matList.add(Material.getMaterial(mat));
							net.addChest(block.getLocation(), matList);
						} else {
							SortNetwork net = new SortNetwork();
							List<Material> matList = new ArrayList<Material>();
							matList.add(Material.getMaterial(mat));
							net.addChest(block.getLocation(), matList);
							AutoSort.networks.put(netName, net);
						}
					}
				} else if(mat.equalsIgnoreCase("misc")) {
					if(block.getType().equals(Material.CHEST)) {
						if(AutoSort.networks.containsKey(netName)) {
							SortNetwork net = AutoSort.networks.get(netName);
							List<Material> matList = new ArrayList<Material>();
							matList.add(Material.AIR);
							net.addChest(block.getLocation(), matList);
						} else {
							SortNetwork net = new SortNetwork();
							List<Material> matList = new ArrayList<Material>();
							matList.add(Material.AIR);
							net.addChest(block.getLocation(), matList);
							AutoSort.networks.put(netName, net);
						}
					}
				} else if(AutoSort.customMatGroups.containsKey(mat)) {
					List<Material> matGroup = AutoSort.customMatGroups.get(mat);
					if(block.getType().equals(Material.CHEST)) {
						if(AutoSort.networks.containsKey(netName)) {
							SortNetwork net = AutoSort.networks.get(netName);
							net.addChest(block.getLocation(), matGroup);
						} else {
							SortNetwork net = new SortNetwork();
							net.addChest(block.getLocation(), matGroup);
							AutoSort.networks.put(netName, net);
						}
					}
				} else if(mat.equalsIgnoreCase("")) {
					if(block.getType().equals(Material.CHEST)) {
						// A drop chest is keyed by its Block, not added to any network.
						plugin.dropChests.put(block, netName);
					}
				} else if(isNumeric(mat) && Material.getMaterial(Integer.parseInt(mat)) != null) {
					// An unknown id falls through to the refusal below.
					int id = Integer.parseInt(mat);
					if(block.getType().equals(Material.CHEST)) {
						if(AutoSort.networks.containsKey(netName)) {
							SortNetwork net = AutoSort.networks.get(netName);
							List<Material> matList = new ArrayList<Material>();
							matList.add(Material.getMaterial(id));
							net.addChest(block.getLocation(), matList);
						} else {
							SortNetwork net = new SortNetwork();
							List<Material> matList = new ArrayList<Material>();
							matList.add(Material.getMaterial(id));
							net.addChest(block.getLocation(), matList);
							AutoSort.networks.put(netName, net);
						}
					}
				} else {
					if(mat.contains(",")) {
						String[] ids = mat.split(",");
						boolean allNum = true;
						// One non-numeric part cancels the whole sign: "1,,4" splits into "1", ""
						// and "4", and the empty part fails isNumeric.
						for(String id : ids) {
							if(!isNumeric(id)) {
								event.setCancelled(true);
								event.getPlayer().sendMessage(ChatColor.RED + "Invalid material: " + mat);
								allNum = false;
								break;
							}
						}
						if(allNum) {
							List<Material> matList = new ArrayList<Material>();
							for(String id : ids) {
								Material mat1 = Material.getMaterial(Integer.parseInt(id));
								// An id with no material is reported and skipped while the others
								// are still registered, even when that leaves the list empty.
								if(mat1 != null) {
									matList.add(mat1);
								} else {
									event.getPlayer().sendMessage(ChatColor.RED + "Invalid material: " + id);
								}
							}
							if(block.getType().equals(Material.CHEST)) {
								if(AutoSort.networks.containsKey(netName)) {
									SortNetwork net = AutoSort.networks.get(netName);
									net.addChest(block.getLocation(), matList);
								} else {
									SortNetwork net = new SortNetwork();
									net.addChest(block.getLocation(), matList);
									AutoSort.networks.put(netName, net);
								}
							}
						}
					} else {
						event.setCancelled(true);
						event.getPlayer().sendMessage(ChatColor.RED + "Invalid material: " + mat);
					}
				}
			} else {
				event.setCancelled(true);
				event.getPlayer().sendMessage(ChatColor.RED + "You do not have permission to create AutoSort Networks.");
			}
		}
	}
	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent event) {
		Block block = event.getBlock();
		// Only wall signs are handled, so breaking the chest itself leaves its registration in
		// place.
		if(block.getType().equals(Material.WALL_SIGN)) {
			Sign sign = (Sign) block.getState();
			String[] lines = sign.getLines();
			if(lines[0].startsWith("*")) {
				String netName = lines[0].substring(1);
				Location loc = block.getLocation();
				loc.setY(loc.getBlockY() - 1);
				Block chest = loc.getBlock();
				if(lines[1].equalsIgnoreCase("")) {
					if(plugin.dropChests.containsKey(chest)) {
						plugin.dropChests.remove(chest);
					}
				} else {
					if(AutoSort.networks.containsKey(netName)) {
						SortNetwork net = AutoSort.networks.get(netName);
						if(chest.getType().equals(Material.CHEST) && net.chests.containsKey(loc)) {
							net.removeChest(loc);
						}
					}
				}
			}
		}
	}
	
	/**
	 * True only when the default-locale NumberFormat, reading a whole number without grouping,
	 * consumes the whole string. "12" gives true, while "12a" stops at index 2 and gives false, as do
	 * a decimal such as "1.5" and a comma list such as "1,4,17". Without the empty check, "" would end
	 * at index 0, equal to its length, and count as numeric.
	 */
	boolean isNumeric(String str) {
		if(str.equalsIgnoreCase("")) return false;
		NumberFormat formatter = NumberFormat.getInstance();
		formatter.setGroupingUsed(false);
		formatter.setParseIntegerOnly(true);
		ParsePosition pos = new ParsePosition(0);
		formatter.parse(str, pos);
		return str.length() == pos.getIndex();
	}
	
}
