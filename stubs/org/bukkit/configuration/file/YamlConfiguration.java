// Stand-in for Bukkit's YamlConfiguration: a YAML file read and written through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
	private YamlConfiguration(Map<?, ?> values) {
		super(values);
	}

	/** A missing, unreadable or broken file gives an empty configuration. */
	public static YamlConfiguration loadConfiguration(File file) {
		Object loaded = null;
		try (Reader in = new FileReader(file, StandardCharsets.UTF_8)) {
			loaded = new Yaml().load(in);
		} catch (IOException | YAMLException e) {
			if (file.exists())
				System.err.println("Cannot load " + file + ": " + e.getMessage());
		}
		return new YamlConfiguration(loaded instanceof Map ? (Map<?, ?>) loaded : new LinkedHashMap<>());
	}

	@Override
	public void save(File file) throws IOException {
		// No parent folders are made here, unlike Bukkit, whose save creates them first.
		try (Writer out = new FileWriter(file, StandardCharsets.UTF_8)) {
			new Yaml().dump(values, out);
		}
	}
}
