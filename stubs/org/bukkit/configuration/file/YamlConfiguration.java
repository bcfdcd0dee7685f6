// Stand-in for Bukkit's YamlConfiguration: loads and saves sections as YAML through snakeyaml.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration c = new YamlConfiguration();
		if (file.exists()) {
			try (Reader r = Files.newBufferedReader(file.toPath())) {
				Map<?, ?> values = new Yaml().load(r);
				if (values != null) c.load(values);
			} catch (IOException e) {
				// Bukkit instead logs a failed read and returns the empty configuration; here it
				// throws UncheckedIOException.
				throw new UncheckedIOException(e);
			}
		}
		return c;
	}

	@Override
	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer w = Files.newBufferedWriter(file.toPath())) {
			new Yaml(options).dump(toMap(), w);
		}
	}
}
