/*
 * Wraps one YAML file, parent/name.yml, in a Bukkit YamlConfiguration and implements Config with
 * String keys by delegating each typed getter to it. The YAML object is null until the first load,
 * so load must run before getType, save or any getter. I/O and parse errors are logged through a
 * shared logger rather than thrown.
 */
package me.welvivex.mineconomic.config;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;

public class YamlConfig implements Config<YamlConfiguration, String> {
	private static final Logger LOGGER = Logger.getLogger("YamlConfig");
	private final File file;
	private final String fileName;
	private YamlConfiguration yaml;

	public YamlConfig(File parent, String name) {
		this.file = new File(parent + File.separator + name + ".yml");
		this.fileName = name;
	}

	/**
	 * The bare name, without the .yml suffix.
	 */
	public String getName() {
		return fileName;
	}

	@Override
	public boolean exists() {
		return file.exists();
	}

	@Override
	public void create() {
		// Does nothing if the file exists, so existing content is kept.
		if (!exists())
			// Create a new config file then
			try {
				file.createNewFile();
			} catch (IOException e) {
				LOGGER.warning("Unable to create this file! Details: " + e.getMessage());
			}
	}

	@Override
	public void load() {
		// The first call builds the object from the file; later calls reload into the same
		// instance, so a YamlConfiguration already obtained from getType sees the new values.
		if (yaml == null)
			yaml = YamlConfiguration.loadConfiguration(file);
		else
			try {
				yaml.load(file);
			} catch (FileNotFoundException e) {
				LOGGER.warning("File not found! Details: " + e.getMessage());
			} catch (IOException e) {
				LOGGER.severe("Error while loading data from file! Details: " + e.getMessage());
			} catch (InvalidConfigurationException e) {
				LOGGER.warning("Unable to load data from file! Details: " + e.getMessage());
			}
	}

	@Override
	public void save() {
		try {
			yaml.save(file);
		} catch (IOException e) {
			LOGGER.severe("Unable to save data to file! Details: " + e.getMessage());
		}
	}

	@Override
	public void remove() {
		// The boolean result of delete is ignored and the loaded YAML stays in memory.
		file.delete();
	}

	@Override
	public YamlConfiguration getType() {
		return yaml;
	}

	@Override
	public boolean getBoolean(String key) {
		return yaml.getBoolean(key);
	}

	@Override
	public int getInteger(String key) {
		return yaml.getInt(key);
	}

	@Override
	public long getLong(String key) {
		return yaml.getLong(key);
	}

	@Override
	public String getString(String key) {
		return yaml.getString(key);
	}

	@Override
	public List<String> getStringList(String key) {
		return yaml.getStringList(key);
	}

	@Override
	public Object getObject(String key) {
		return yaml.get(key);
	}
}
