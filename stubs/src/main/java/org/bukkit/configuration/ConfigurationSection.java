// Stand-in for Bukkit's ConfigurationSection: named values, a section holding more of them.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConfigurationSection {
	private final Map<String, Object> values = new LinkedHashMap<>();

	/**
	 * deep is ignored here; Bukkit's deep form also lists the keys of nested sections.
	 */
	public Map<String, Object> getValues(boolean deep) {
		return new LinkedHashMap<>(values);
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if(values.get(path) instanceof List) {
			for(Object o : (List<?>) values.get(path)) list.add(String.valueOf(o));
		}
		return list;
	}

	/**
	 * A dotted path stays one key here; Bukkit nests it.
	 */
	public void set(String path, Object value) {
		values.put(path, value);
	}

	public ConfigurationSection createSection(String path) {
		ConfigurationSection section = new ConfigurationSection();
		values.put(path, section);
		return section;
	}

	// nested maps, as YAML reads them, become sections
	protected void putAll(Map<?, ?> map) {
		for(Map.Entry<?, ?> e : map.entrySet()) {
			String key = String.valueOf(e.getKey());
			if(e.getValue() instanceof Map) {
				createSection(key).putAll((Map<?, ?>) e.getValue());
			} else {
				values.put(key, e.getValue());
			}
		}
	}

	protected Map<String, Object> toMap() {
		Map<String, Object> map = new LinkedHashMap<>();
		values.forEach((k, v) -> map.put(k, v instanceof ConfigurationSection ? ((ConfigurationSection) v).toMap() : v));
		return map;
	}
}
