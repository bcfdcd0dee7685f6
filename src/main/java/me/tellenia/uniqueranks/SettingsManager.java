/*
 * Keeps the plug-in's config.yml and data.yml in one shared instance; setup must run first, as
 * until then the files and sections are null. getData returns the live data section that saveData
 * writes back, and each reload replaces a section with its file's current contents, dropping
 * unsaved edits.
 */
package me.tellenia.uniqueranks;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class SettingsManager {
	private static SettingsManager instance = new SettingsManager();
	
	private File configFile, dataFile;
	private FileConfiguration config, data;
	
	public static SettingsManager getInstance() {
		return instance;
	}
	
	/**
	 * Creates the plug-in's data folder when missing and loads config.yml and data.yml from it. An
	 * absent file loads as an empty one.
	 */
	public void setup(JavaPlugin p) {
		File folder = p.getDataFolder();
		if(!folder.exists()) folder.mkdirs();
		configFile = new File(folder, "config.yml");
		dataFile = new File(folder, "data.yml");
		reloadConfig();
		reloadData();
	}
	
	public FileConfiguration getData() {
		return data;
	}
	
	public void saveData() {
		try {
			data.save(dataFile);
		} catch(IOException e) {
			// A failed save is only printed, so callers cannot tell it happened.
			e.printStackTrace();
		}
	}
	
	public void reloadData() {
		data = YamlConfiguration.loadConfiguration(dataFile);
	}
	
	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(configFile);
	}
}
