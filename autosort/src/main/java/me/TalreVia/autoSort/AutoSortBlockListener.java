/*
 * Turns a sign placed directly on top of a chest into a sort destination. A first line of "*" plus
 * a network name joins that chest to the network, creating the network if needed. The second line
 * gives the one material the chest accepts, or "misc" for any material.
 */
package me.TalreVia.autoSort;

import java.util.Arrays;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.block.BlockListener;
import org.bukkit.event.block.SignChangeEvent;

public class AutoSortBlockListener extends BlockListener {

	public AutoSort plugin;
	
	public AutoSortBlockListener(AutoSort instance) {
		plugin = instance;
	}
	
	public void onSignChange(SignChangeEvent event) {
		String[] lines = event.getLines();
		
		if(lines[0].startsWith("*")) {
			String netName = lines[0].substring(1);
			String mat = lines[1];
			// Upper-casing lets a material typed in any case match a Material constant name.
			mat = mat.toUpperCase();
			
			//update the sign for caps
			event.setLine(1, mat);
			
			Location loc = event.getBlock().getLocation();
			// The chest must be the block just below the sign.
			loc.setY(loc.getBlockY()-1);
			World world = loc.getWorld();
			Block block = world.getBlockAt(loc);
			
			// An unknown name makes getMaterial return null, which the list of materials never
			// contains, so the else branch handles it.
			if(Arrays.asList(Material.values()).contains(Material.getMaterial(mat))) {
				System.out.println("[AutoSort] Sort sign detected. Network: " + netName + ", Material: " + mat);
				
				if(block.getType().equals(Material.CHEST)) {
					if(AutoSort.networks.containsKey(netName)) {
						SortNetwork net = AutoSort.networks.get(netName);
						// Replaces any earlier material list for this chest with a single-element
						// list.
						net.chests.put(block.getLocation(), Arrays.asList(Material.getMaterial(mat)));
					} else {
						SortNetwork net = new SortNetwork();
						net.chests.put(block.getLocation(), Arrays.asList(Material.getMaterial(mat)));
						AutoSort.networks.put(netName, net);
					}
				}
			} else {
				//inventory will take anything it can
				if(mat.equalsIgnoreCase("misc")) {
					System.out.println("[AutoSort] Sort sign detected. Network: " + netName + ", Material: None (Assorted)");
					
					if(block.getType().equals(Material.CHEST)) {
						if(AutoSort.networks.containsKey(netName)) {
							SortNetwork net = AutoSort.networks.get(netName);
							// AIR is the marker that the sort timer treats as accepting anything.
							net.chests.put(block.getLocation(), Arrays.asList(Material.AIR));
						} else {
							SortNetwork net = new SortNetwork();
							net.chests.put(block.getLocation(), Arrays.asList(Material.AIR));
							AutoSort.networks.put(netName, net);
						}
					}
				}
			}
			
		}
		
	}
	
}
