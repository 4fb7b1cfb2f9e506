// Stand-in for Bukkit's FileConfiguration: a configuration read from and written to a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
	private final File file;

	public FileConfiguration(File file) {
		this.file = file;
		try(Reader in = new FileReader(file)) {
			Map<?, ?> map = new Yaml().load(in);
			if(map != null) putAll(map);
		} catch(FileNotFoundException e) {
			// no config yet
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void save() {
		file.getParentFile().mkdirs();
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try(Writer out = new FileWriter(file)) {
			new Yaml(options).dump(toMap(), out);
		} catch(IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// there are no defaults here, so copying them changes nothing
	public FileConfiguration options() {
		return this;
	}

	public FileConfiguration copyDefaults(boolean copy) {
		return this;
	}
}
