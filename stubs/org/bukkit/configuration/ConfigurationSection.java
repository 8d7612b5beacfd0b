// Stand-in for Bukkit's ConfigurationSection: a YAML mapping read with Bukkit's defaults for what is missing.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	protected final Map<?, ?> values;

	public ConfigurationSection(Map<?, ?> values) {
		this.values = values;
	}

	/** The keys of this section and, when deep, those below it joined by dots. */
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<>();
		for (Object key : values.keySet()) {
			keys.add(key.toString());
			ConfigurationSection section = getConfigurationSection(key.toString());
			if (deep && section != null)
				for (String inner : section.getKeys(true))
					keys.add(key + "." + inner);
		}
		return keys;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		// Each path is taken as one key in this stub; Bukkit splits a dotted path such as a.b into
		// nested sections.
		Object value = values.get(path);
		return value instanceof Map ? new ConfigurationSection((Map<?, ?>) value) : null;
	}

	public String getString(String path) {
		Object value = values.get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		return number(path).intValue();
	}

	public long getLong(String path) {
		return number(path).longValue();
	}

	public double getDouble(String path) {
		return number(path).doubleValue();
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(values.get(path));
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<>();
		if (values.get(path) instanceof List)
			for (Object item : (List<?>) values.get(path))
				list.add(String.valueOf(item));
		return list;
	}

	private Number number(String path) {
		Object value = values.get(path);
		return value instanceof Number ? (Number) value : 0;
	}
}
