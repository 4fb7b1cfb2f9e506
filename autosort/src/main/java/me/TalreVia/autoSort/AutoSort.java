/*
 * Loads named sorting networks from the plugin config, then runs a repeating task that moves items
 * into chests. Items dropped by players are queued in items. Every 10 ticks, each queued item that
 * has stopped moving on a sign post whose first line is "*" plus a network name goes into the
 * first chest of that network whose material list holds its type and that has room, or else into a
 * chest marked with AIR. The same task empties registered drop chests through
 * SortNetwork.sortItem. Networks live in the static networks map, shared with the listeners, and
 * are written back to the config every 24000 ticks and on disable.
 */
package me.TalreVia.autoSort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Item;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

public class AutoSort extends JavaPlugin {
	
	/**
	 * Dropped items waiting to come to rest; the drop listener adds to this list and the timer
	 * drains it.
	 */
	public List<Item> items = new ArrayList<Item>();
	/**
	 * Items found at rest in one timer pass. They are taken out of items only after the loop,
	 * because removing from a list while iterating it with for-each throws
	 * ConcurrentModificationException.
	 */
	List<Item> stillItems = new ArrayList<Item>();
	
	/**
	 * Drop chest blocks, each mapped to the name of the network its contents are sorted into.
	 */
	public Map<Block, String> dropChests = new HashMap<Block, String>();
	
	public static Map<String, SortNetwork> networks = new HashMap<String, SortNetwork>();
	/**
	 * Extra material groups read from the customMatGroups config section, keyed by upper-case
	 * group name.
	 */
	public static Map<String, List<Material>> customMatGroups = new HashMap<String, List<Material>>();

	@Override
	public void onEnable() {
		//load networks from config
		Map<String, Object> nets = getConfig().getValues(false);
		// Each top-level key is a network name holding one subsection per chest, except the
		// reserved key customMatGroups.
		for(String key : nets.keySet()) {
			ConfigurationSection cs = (ConfigurationSection) nets.get(key);
			if(key.equals("customMatGroups")) {
				//load the custom material groups, names upper case
				for(String group : cs.getValues(false).keySet()) {
					customMatGroups.put(group.toUpperCase(), getMaterials(cs, group));
				}
				continue;
			}
			SortNetwork net = new SortNetwork();
			
			Map<String, Object> chests = cs.getValues(false);
			for(String key2 : chests.keySet()) {
				// Chest keys have the form world,x,y,z, as written by saveNetworks; for example
				// "world,10,64,-5" gives the block at 10, 64, -5 in the world named world.
				String[] data = key2.split(",");
				World world = getServer().getWorld(data[0]);
				Location loc = new Location(world, Integer.parseInt(data[1]), Integer.parseInt(data[2]), Integer.parseInt(data[3]));
				
				ConfigurationSection cs2 = (ConfigurationSection) chests.get(key2);
				net.chests.put(loc, getMaterials(cs2, "mat"));
			}
			
			networks.put(key, net);
		}
		
		//register the events
		PluginManager pm = getServer().getPluginManager();
		
		pm.registerEvents(new AutoSortListener(this), this);
		
		//core timer
		getServer().getScheduler().scheduleSyncRepeatingTask(this,
		new Runnable() {
		    // Runs on the main thread 1 tick after enabling and then every 10 ticks.
		    public void run() {
		       //sort the items that have come to rest on a network sign

				for(Item item : items) {
					// Only items with exactly zero velocity count as landed, and every landed item
					// stops being tracked after this pass, whether or not it gets sorted.
					if(item.getVelocity().equals(new Vector(0, 0, 0))) {
						stillItems.add(item);
						World world = item.getWorld();
						Block dropSpot = world.getBlockAt(item.getLocation());
						// The item must lie in the sign post block itself, and the sign's first
						// line names the network after a leading *.
						if(dropSpot.getType().equals(Material.SIGN_POST)) {
							Sign sign = (Sign) dropSpot.getState();
							if(sign.getLine(0).startsWith("*")) {
								String netName = sign.getLine(0).substring(1);
								if(networks.containsKey(netName)) {
									SortNetwork net = networks.get(netName);
									boolean found = false;
									
									//iterates over all the chests in the network
									for(Location chest : net.chests.keySet()) {
										List<Material> mats = net.chests.get(chest);
										if(mats.contains(item.getItemStack().getType())) {
											//this chest will accept the item
											Chest ch = (Chest) chest.getWorld().getBlockAt(chest).getState();
											Inventory inv = ch.getInventory();
											
											ItemStack itemToAdd = item.getItemStack();
											// Counts the item's amount down by the room in each
											// slot: an empty slot frees a full stack, and a stack
											// of the same type and durability frees what it lacks
											// of a full stack. For 10 cobblestone with a max of
											// 64, a slot holding 60 cobblestone gives 10-4=6, then
											// an empty slot gives 6-64=-58, so the chest fits.
											int foundcount = itemToAdd.getAmount();
											for(ItemStack stack : inv.getContents()) {
												if(stack == null) {
													foundcount -= itemToAdd.getMaxStackSize();
												} else if(stack.getType() == itemToAdd.getType() && stack.getDurability() == itemToAdd.getDurability()) {
													foundcount -= itemToAdd.getMaxStackSize()-stack.getAmount();
												}
											}
											boolean canContainItem = foundcount <= 0;
											if(canContainItem) {
												found = true;
												inv.addItem(itemToAdd);
												item.remove();
												// Stops at the first chest that accepts the item, in
												// the order of the map's key set.
												break;
											}
										}
									}
									
									if(!found) {
										//no matching chest had room, try the misc chests
										
										for(Location chest : net.chests.keySet()) {
											List<Material> mats = net.chests.get(chest);
											if(mats.contains(Material.AIR)) {
												//this chest will accept the item
												Chest ch = (Chest) chest.getWorld().getBlockAt(chest).getState();
												Inventory inv = ch.getInventory();
												
												ItemStack itemToAdd = item.getItemStack();
												int foundcount = itemToAdd.getAmount();
												for(ItemStack stack : inv.getContents()) {
													if(stack == null) {
														foundcount -= itemToAdd.getMaxStackSize();
													} else if(stack.getType() == itemToAdd.getType() && stack.getDurability() == itemToAdd.getDurability()) {
														foundcount -= itemToAdd.getMaxStackSize()-stack.getAmount();
													}
												}
												boolean canContainItem = foundcount <= 0;
												if(canContainItem) {
													inv.addItem(itemToAdd);
													item.remove();
													break;
												}
											}
										}
									}
								}
							}
							
						}
					}
				}
				
				for(Item item : stillItems) {
					items.remove(item);
				}
				
				stillItems = new ArrayList<Item>();
				
				//empty the drop chests into their networks
				for(Block dropChest : dropChests.keySet()) {
					// Skips entries whose network is unknown or whose block is no longer a chest.
					SortNetwork net = networks.get(dropChests.get(dropChest));
					if(net == null || !dropChest.getType().equals(Material.CHEST)) continue;
					Inventory inv = ((Chest) dropChest.getState()).getInventory();
					ItemStack[] contents = inv.getContents();
					for(int i = 0; i < contents.length; i++) {
						// A slot is cleared only when sortItem reports success, so unsorted stacks
						// stay in the drop chest.
						if(contents[i] != null && net.sortItem(contents[i])) {
							inv.clear(i);
						}
					}
				}
		    }
		}, 1, 10);
		
		//auto-save config
		getServer().getScheduler().scheduleSyncRepeatingTask(this,
				new Runnable() {
				    // Runs at once and then every 24000 ticks.
				    public void run() {
						saveNetworks();
						
						System.out.println("[AutoSort] Saving networks...");
				    }
				}, 0, 24000);
		
		// Copies defaults into the config and writes it out once at startup.
		this.getConfig().options().copyDefaults(true);
		this.saveConfig();
	}

	@Override
	public void onDisable() {
		// Stops both repeating tasks before the final save.
		getServer().getScheduler().cancelTasks(this);
		
		saveNetworks();
	}
	
	//the materials that a config list names, unknown names left out
	@SuppressWarnings("deprecation")
	List<Material> getMaterials(ConfigurationSection cs, String path) {
		List<Material> mats = new ArrayList<Material>();
		for(String matName : cs.getStringList(path)) {
			// Names are looked up as given, so they must match a Material constant name.
			Material mat = Material.getMaterial(matName);
			if(mat != null) mats.add(mat);
		}
		return mats;
	}
	
	/**
	 * Writes every network into the config in the layout onEnable reads back: network, then
	 * world,x,y,z, then a mat list of material names. It then saves the file. Each network's
	 * section is created afresh, replacing what was there.
	 */
	void saveNetworks() {
		for(String key : networks.keySet()) {
			//create new ConfigurationSection
			ConfigurationSection cs = getConfig().createSection(key);
			
			SortNetwork net = networks.get(key);
			
			for(Location key2 : net.chests.keySet()) {
				ConfigurationSection cs2 = cs.createSection(key2.getWorld().getName() + "," + key2.getBlockX() + "," + key2.getBlockY() + "," + key2.getBlockZ());
				
				List<String> matNames = new ArrayList<String>();
				for(Material mat : net.chests.get(key2)) {
					matNames.add(mat.name());
				}
				cs2.set("mat", matNames);
			}
		}
		
		saveConfig();
	}

}
