/*
 * Runs one sorting round by hand and prints the outcome. The data folder is a fresh temporary
 * directory, so no earlier networks or config.yml are read. Each chest is placed before the sign
 * above it, because the sign is only examined when placeSign fires its change event. config.yml is
 * read after disablePlugin, which is the step the tests show writing it.
 */
package example;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

// The server's part: loads AutoSort from its plugin.yml onto the stand-in server, builds a network
// as a player, throws items onto its sign post and prints where they went.
public class Example {

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		World world = server.createWorld("world");
		File dataFolder = Files.createTempDirectory("autosort").toFile();
		PluginManager pm = server.getPluginManager();
		JavaPlugin plugin = pm.loadPlugin(dataFolder);
		pm.enablePlugin(plugin);
		
		Player player = new Player("autosort.create");
		Block stoneChest = world.getBlockAt(0, 64, 0);
		Block miscChest = world.getBlockAt(3, 64, 0);
		stoneChest.setType(Material.CHEST);
		miscChest.setType(Material.CHEST);
		server.placeSign(player, world.getBlockAt(0, 65, 0), Material.WALL_SIGN, "*main", "stone");
		server.placeSign(player, world.getBlockAt(3, 65, 0), Material.WALL_SIGN, "*main", "misc");
		// Line one alone names the network, and the drop point 6.5,64.1,0.5 floors to this block
		// at 6,64,0.
		server.placeSign(player, world.getBlockAt(6, 64, 0), Material.SIGN_POST, "*main");
		
		//the items come to rest on the sign post
		Location post = new Location(world, 6.5, 64.1, 0.5);
		// Zero velocity counts as at rest, and the tests show that a moving item is skipped.
		server.dropItem(new ItemStack(Material.STONE, 20), post, new Vector(0, 0, 0));
		server.dropItem(new ItemStack(Material.DIRT, 7), post, new Vector(0, 0, 0));
		server.getScheduler().tick(20);
		
		System.out.println("stone chest: " + contents(stoneChest));
		System.out.println("misc chest: " + contents(miscChest));
		System.out.println("player was told: " + player.messages);
		pm.disablePlugin(plugin);
		System.out.println("config.yml:\n" + Files.readString(new File(dataFolder, "config.yml").toPath()));
	}
	
	static Object contents(Block chest) {
		// Empty slots come back as null and are filtered out before printing.
		return Arrays.stream(((Chest) chest.getState()).getInventory().getContents()).filter(Objects::nonNull).toList();
	}
}
