package me.TalreVia.autoSort;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;

public class SortNetwork {
	
	public Map<Location, Material> chests = new HashMap<Location, Material>();

}
