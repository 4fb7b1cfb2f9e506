/*
 * Records every item a player drops in the plugin's items list, where the sort timer picks it up
 * once it has stopped moving.
 */
package me.TalreVia.autoSort;

import java.util.logging.Logger;

import org.bukkit.entity.Item;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerListener;

public class AutoSortPlayerListener extends PlayerListener {
	
	public AutoSort plugin;
	
	public AutoSortPlayerListener(AutoSort instance) {
		plugin = instance;
	}
	
	Logger log = Logger.getLogger("Minecraft");
	
	public void onPlayerDropItem(PlayerDropItemEvent event) {
		Item item = event.getItemDrop();
		plugin.items.add(item);
	}
	
}
