// Stand-in for Bukkit's PluginManager: loads, enables and disables plug-ins, and hands each event
// to every registered @EventHandler method that takes it.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
	private final Server server;
	private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();

	public PluginManager(Server server) {
		this.server = server;
	}

	// makes the main class that plugin.yml on the classpath names
	public JavaPlugin loadPlugin(File dataFolder) throws ReflectiveOperationException {
		// Bukkit's File is the plugin jar holding plugin.yml; here it is only the data folder.
		Map<?, ?> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(server, dataFolder);
		return plugin;
	}

	public void enablePlugin(JavaPlugin plugin) {
		plugin.onEnable();
	}

	public void disablePlugin(JavaPlugin plugin) {
		// Bukkit also cancels the plugin's scheduled tasks here.
		plugin.onDisable();
		listeners.values().removeIf(p -> p == plugin);
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.put(listener, plugin);
	}

	public void callEvent(Event event) {
		for(Listener listener : new ArrayList<>(listeners.keySet())) {
			for(Method m : listener.getClass().getMethods()) {
				if(m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event)) {
					try {
						m.invoke(listener, event);
					} catch(ReflectiveOperationException e) {
						// Bukkit logs a failing handler instead of throwing.
						throw new RuntimeException(e);
					}
				}
			}
		}
	}
}
