// Stand-in for Bukkit's Server, with the host's part: worlds, and a player's signs, breaks and drops
// delivered as events.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.util.Vector;

public class Server {
	private final Map<String, World> worlds = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager(this);
	private final BukkitScheduler scheduler = new BukkitScheduler();

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public World createWorld(String name) {
		World world = new World(name);
		worlds.put(name, world);
		return world;
	}

	// the player places a sign and types its lines; they stand unless the event is cancelled
	public void placeSign(Player player, Block block, Material type, String... lines) {
		block.setType(type);
		String[] all = {"", "", "", ""};
		System.arraycopy(lines, 0, all, 0, lines.length);
		SignChangeEvent event = new SignChangeEvent(block, player, all);
		pluginManager.callEvent(event);
		if(!event.isCancelled()) {
			for(int i = 0; i < 4; i++) {
				((Sign) block.getState()).setLine(i, event.getLines()[i]);
			}
		}
	}

	public void breakBlock(Block block) {
		pluginManager.callEvent(new BlockBreakEvent(block));
		block.setType(Material.AIR);
	}

	// a player throws a stack that lies at loc, moving at velocity
	public Item dropItem(ItemStack stack, Location loc, Vector velocity) {
		Item item = new Item(stack, loc, velocity);
		pluginManager.callEvent(new PlayerDropItemEvent(item));
		return item;
	}
}
