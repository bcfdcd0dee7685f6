// Stand-in for Bukkit's ConfigurationSection: one level of keys, kept in insertion order.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	/**
	 * Paths are taken whole; Bukkit splits them at dots into nested sections.
	 */
	private final Map<String, Object> map = new LinkedHashMap<>();

	public boolean contains(String path) {
		return map.containsKey(path);
	}

	public String getString(String path) {
		Object o = map.get(path);
		return o == null ? null : o.toString();
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object o = map.get(path);
		return o instanceof ConfigurationSection ? (ConfigurationSection) o : null;
	}

	public ConfigurationSection createSection(String path) {
		ConfigurationSection s = new ConfigurationSection();
		map.put(path, s);
		return s;
	}

	public void set(String path, Object value) {
		if (value == null) map.remove(path);
		else map.put(path, value);
	}

	public Set<String> getKeys(boolean deep) {
		return new LinkedHashSet<>(map.keySet());
	}

	// Copies nested maps read from YAML into sections.
	protected void load(Map<?, ?> values) {
		values.forEach((k, v) -> {
			if (v instanceof Map) createSection(k.toString()).load((Map<?, ?>) v);
			else set(k.toString(), v);
		});
	}

	// Turns the sections back into nested maps for YAML.
	protected Map<String, Object> toMap() {
		Map<String, Object> m = new LinkedHashMap<>();
		map.forEach((k, v) -> m.put(k, v instanceof ConfigurationSection ? ((ConfigurationSection) v).toMap() : v));
		return m;
	}
}
