/*
 * Tests act through server events, direct chest inventory edits and scheduler ticks, then check
 * chest contents, sign lines, player messages and the plugin's network map. Networks and custom
 * material groups are static fields of AutoSort, so setup clears both before loading; otherwise
 * one test's chests would leak into the next. Every test starts with a config.yml defining an ores
 * group and a *main sign post at 20,64,0, where toss throws its stacks.
 */
package me.TalreVia.autoSort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.Sign;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.util.Vector;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// AutoSort loaded from plugin.yml and enabled on the stand-in server, as a server starts it.
public class AutoSortTest {
	
	/**
	 * JUnit makes and deletes this folder around each test, so saved config never carries over.
	 */
	@Rule
	public TemporaryFolder dataFolder = new TemporaryFolder();
	
	/**
	 * A new instance per test gives each test its own server and tick count.
	 */
	Server server = new Server();
	World world = server.createWorld("world");
	PluginManager pm = server.getPluginManager();
	Player player = new Player("autosort.create");
	AutoSort plugin;
	
	@Before
	public void enable() throws Exception {
		// BOGUS names no material, and the tests expect the group as ORES holding only COAL_ORE
		// and IRON_ORE.
		Files.writeString(config(), "customMatGroups:\n  ores: [COAL_ORE, IRON_ORE, BOGUS]\n");
		//a fresh server holds no networks
		AutoSort.networks.clear();
		// Cleared before loadPlugin so that enabling takes groups only from this test's
		// config.yml.
		AutoSort.customMatGroups.clear();
		plugin = (AutoSort) pm.loadPlugin(dataFolder.getRoot());
		pm.enablePlugin(plugin);
		// toss drops at 20.5,64.1,0.5, which floors to this post's block.
		server.placeSign(player, world.getBlockAt(20, 64, 0), Material.SIGN_POST, "*main");
	}
	
	Path config() {
		return new File(dataFolder.getRoot(), "config.yml").toPath();
	}
	
	//a chest at x,64,0 under a wall sign with these lines
	Block chest(int x, String... lines) {
		// The chest goes down before its sign, because a sign over no chest joins nothing.
		Block chest = world.getBlockAt(x, 64, 0);
		chest.setType(Material.CHEST);
		server.placeSign(player, world.getBlockAt(x, 65, 0), Material.WALL_SIGN, lines);
		return chest;
	}
	
	Inventory inv(Block chest) {
		return ((Chest) chest.getState()).getInventory();
	}
	
	int count(Block chest, Material type) {
		int n = 0;
		for(ItemStack stack : inv(chest).getContents()) {
			if(stack != null && stack.getType() == type) n += stack.getAmount();
		}
		return n;
	}
	
	//a stack thrown onto the *main sign post
	Item toss(Material type, int amount, Vector velocity) {
		return server.dropItem(new ItemStack(type, amount), new Location(world, 20.5, 64.1, 0.5), velocity);
	}
	
	Item toss(Material type, int amount) {
		return toss(type, amount, new Vector(0, 0, 0));
	}
	
	List<Material> mats(Block chest) {
		// Keyed by the chest's block location, and null when that chest is not in the main
		// network.
		return AutoSort.networks.get("main").chests.get(chest.getLocation());
	}
	
	@Test
	public void disableSavesAndEnableRestoresNetworksAndGroups() throws Exception {
		assertEquals(Arrays.asList(Material.COAL_ORE, Material.IRON_ORE), AutoSort.customMatGroups.get("ORES"));
		Block chest = chest(0, "*main", "1,4");
		pm.disablePlugin(plugin);
		
		// Like a restart, clearing the statics leaves config.yml, as written by disable, the only
		// source for the asserts below.
		AutoSort.networks.clear();
		AutoSort.customMatGroups.clear();
		plugin = (AutoSort) pm.loadPlugin(dataFolder.getRoot());
		pm.enablePlugin(plugin);
		assertEquals(Arrays.asList(Material.STONE, Material.COBBLESTONE), mats(chest));
		assertEquals(Arrays.asList(Material.COAL_ORE, Material.IRON_ORE), AutoSort.customMatGroups.get("ORES"));
	}
	
	@Test
	public void networksAreSavedEvery24000Ticks() throws Exception {
		server.getScheduler().tick(1);
		chest(0, "*main", "stone");
		// After 1 + 23999 = 24000 ticks the chest must not be saved yet, and the 24001st tick must
		// write it, keyed as world,0,64,0.
		server.getScheduler().tick(23999);
		assertFalse(Files.readString(config()).contains("world,0,64,0"));
		server.getScheduler().tick(1);
		assertTrue(Files.readString(config()).contains("world,0,64,0"));
	}
	
	@Test
	public void disableStopsTheSortTimer() {
		Block chest = chest(0, "*main", "stone");
		// Thrown moving so the drop is not sorted on arrival, then stopped so that only the timer
		// could sort it.
		toss(Material.STONE, 1, new Vector(0, 1, 0)).setVelocity(new Vector(0, 0, 0));
		pm.disablePlugin(plugin);
		// The server's disablePlugin only calls onDisable and drops listeners, so zero stone means
		// the plugin cancelled its own timer.
		server.getScheduler().tick(30);
		assertEquals(0, count(chest, Material.STONE));
	}
	
	@Test
	public void signsJoinChestsWithTheirMaterials() {
		Block stone = chest(0, "*main", "stone");
		// This chest has no sign but touches the one at 9, whose list it is expected to share.
		Block half = world.getBlockAt(10, 64, 0);
		half.setType(Material.CHEST);
		Block list = chest(9, "*main", "1,4,17");
		assertEquals("STONE", ((Sign) world.getBlockAt(0, 65, 0).getState()).getLine(1));
		assertEquals(Arrays.asList(Material.STONE), mats(stone));
		assertEquals(Arrays.asList(Material.AIR), mats(chest(3, "*main", "misc")));
		assertEquals(Arrays.asList(Material.COAL_ORE, Material.IRON_ORE), mats(chest(6, "*main", "ores")));
		assertEquals(Arrays.asList(Material.DIRT), mats(chest(12, "*main", "3")));
		assertEquals(Arrays.asList(Material.STONE, Material.COBBLESTONE, Material.LOG), mats(list));
		assertEquals(mats(list), mats(half));
		//a neighbour with its own sign keeps its own list
		assertEquals(Arrays.asList(Material.DIRT), mats(chest(1, "*main", "dirt")));
		assertEquals(Arrays.asList(Material.STONE), mats(stone));
		//a sign over no chest joins nothing
		for(String mat : new String[]{"ores", "1", "1,4"}) {
			server.placeSign(player, world.getBlockAt(15, 65, 0), Material.WALL_SIGN, "*main", mat);
		}
		assertEquals(null, mats(world.getBlockAt(15, 64, 0)));
		assertTrue(player.messages.isEmpty());
	}
	
	@Test
	public void badSignsAreRefused() {
		Block bogus = chest(0, "*main", "bogus");
		// A refused sign is cancelled, so placeSign writes none of its lines.
		assertEquals("", ((Sign) world.getBlockAt(0, 65, 0).getState()).getLine(0));
		// Lines are upper-cased before the lookup, which is why bogus is reported as BOGUS.
		assertEquals(Arrays.asList(ChatColor.RED + "Invalid material: BOGUS"), player.messages);
		chest(3, "*main", "1,x");
		assertEquals(ChatColor.RED + "Invalid material: 1,X", player.messages.get(1));
		assertEquals(null, AutoSort.networks.get("main"));
		//an unknown id is reported and the chest keeps the rest
		Block some = chest(6, "*main", "1,999");
		assertEquals(ChatColor.RED + "Invalid material: 999", player.messages.get(2));
		assertEquals(Arrays.asList(Material.STONE), mats(some));
		assertEquals(null, mats(bogus));
		//an unknown or decimal id refuses the sign
		Block unknown = chest(15, "*main", "999");
		chest(18, "*main", "1.5");
		assertEquals(ChatColor.RED + "Invalid material: 999", player.messages.get(3));
		assertEquals(ChatColor.RED + "Invalid material: 1.5", player.messages.get(4));
		assertEquals(null, mats(unknown));
		//no star: not ours
		chest(9, "main", "bogus");
		// Without the star the lines stand unchanged and no message is added, hence the count
		// stays at five.
		assertEquals("main", ((Sign) world.getBlockAt(9, 65, 0).getState()).getLine(0));
		assertEquals(5, player.messages.size());
		
		player = new Player();
		chest(12, "*main", "stone");
		assertEquals("", ((Sign) world.getBlockAt(12, 65, 0).getState()).getLine(0));
		assertEquals(Arrays.asList(ChatColor.RED + "You do not have permission to create AutoSort Networks."), player.messages);
		// Only the 1,999 chest at 6 joined; every other sign was refused or ignored.
		assertEquals(1, AutoSort.networks.get("main").chests.size());
	}
	
	@Test
	public void itemsAtRestOnThePostAreSorted() {
		Block stone = chest(0, "*main", "stone");
		Block misc = chest(3, "*main", "misc");
		Item stoneItem = toss(Material.STONE, 20);
		Item dirtItem = toss(Material.DIRT, 7);
		server.getScheduler().tick(10);
		assertEquals(20, count(stone, Material.STONE));
		assertEquals(7, count(misc, Material.DIRT));
		assertEquals(0, count(misc, Material.STONE));
		assertTrue(stoneItem.isDead() && dirtItem.isDead());
	}
	
	@Test
	public void aFullChestSendsItemsToMiscAndNoRoomLeavesThem() {
		Block stone = chest(0, "*main", "stone");
		Block misc = chest(3, "*main", "misc");
		// 27 * 64 - 5 = 1723 stone leaves room for exactly 5 in the 27 slots.
		inv(stone).addItem(new ItemStack(Material.STONE, 27 * 64 - 5));
		toss(Material.STONE, 10);
		server.getScheduler().tick(10);
		// Ten do not fit in the 5 free, so the whole stack goes to misc unsplit.
		assertEquals(27 * 64 - 5, count(stone, Material.STONE));
		assertEquals(10, count(misc, Material.STONE));
		
		// 26 full dirt slots plus the slot of 10 stone fill misc, and that slot has 54 stone of
		// room, under the 60 thrown.
		inv(misc).addItem(new ItemStack(Material.DIRT, 26 * 64));
		Item left = toss(Material.STONE, 60);
		server.getScheduler().tick(10);
		assertFalse(left.isDead());
		assertEquals(10, count(misc, Material.STONE));
	}
	
	@Test
	public void aMovingItemIsNotSorted() {
		Block stone = chest(0, "*main", "stone");
		// A downward velocity counts as moving, so these ten ticks leave the item where it is.
		Item item = toss(Material.STONE, 5, new Vector(0, -0.2, 0));
		server.getScheduler().tick(10);
		assertEquals(0, count(stone, Material.STONE));
		item.setVelocity(new Vector(0, 0, 0));
		server.getScheduler().tick(10);
		assertEquals(5, count(stone, Material.STONE));
	}
	
	@Test
	public void aDropChestIsEmptiedIntoItsNetwork() {
		Block stone = chest(0, "*main", "stone");
		// An empty second line makes a drop chest.
		Block drop = chest(3, "*main", "");
		//room for 5 stone: the stack of 3 goes, the full stack and the dirt stay
		inv(stone).addItem(new ItemStack(Material.STONE, 27 * 64 - 5));
		inv(drop).addItem(new ItemStack(Material.STONE, 67), new ItemStack(Material.DIRT, 5));
		server.getScheduler().tick(10);
		assertEquals(27 * 64 - 2, count(stone, Material.STONE));
		assertEquals(64, count(drop, Material.STONE));
		assertEquals(5, count(drop, Material.DIRT));
	}
	
	@Test
	public void breakingSignsStopsSorting() {
		// A signless chest beside the one at 0, yet the network must still end up empty after the
		// signs break.
		world.getBlockAt(1, 64, 0).setType(Material.CHEST);
		Block stone = chest(0, "*main", "stone");
		Block drop = chest(6, "*main", "");
		// breakBlock fires the event while the sign is still there, then sets the block to AIR.
		server.breakBlock(world.getBlockAt(0, 65, 0));
		server.breakBlock(world.getBlockAt(6, 65, 0));
		assertTrue(AutoSort.networks.get("main").chests.isEmpty());
		assertTrue(plugin.dropChests.isEmpty());
		
		inv(drop).addItem(new ItemStack(Material.STONE, 3));
		toss(Material.STONE, 2);
		server.getScheduler().tick(10);
		assertEquals(0, count(stone, Material.STONE));
		assertEquals(3, count(drop, Material.STONE));
	}
	
	@Test
	public void removeAllChestsClearsTheNetworkAndItsSigns() {
		chest(0, "*main", "stone");
		chest(3, "*main", "misc");
		// Clears the network's chest map and turns each sign above to AIR, leaving the chests
		// standing.
		AutoSort.networks.get("main").removeAllChests();
		assertTrue(AutoSort.networks.get("main").chests.isEmpty());
		assertEquals(Material.AIR, world.getBlockAt(0, 65, 0).getType());
		assertEquals(Material.AIR, world.getBlockAt(3, 65, 0).getType());
		assertEquals(Material.CHEST, world.getBlockAt(0, 64, 0).getType());
	}
}
