/*
 * Calls load() in its constructor, so a new instance can be read at once; every getMessage or
 * getMessages call translates afresh, and getMessages gives an unmodifiable list.
 */
package me.welvivex.mineconomic.config;

import java.io.File;
import java.util.List;

import org.bukkit.ChatColor;

/**
 * The messages of locale.yml in the given directory, with their '&' colour codes translated.
 */
public class LocaleConfig extends YamlConfig {
	public LocaleConfig(File file) {
		super(file, "locale");
		load();
	}

	public String getMessage(String key) {
		return ChatColor.translateAlternateColorCodes('&', getString(key));
	}

	public List<String> getMessages(String key) {
		return getStringList(key).stream().map(line -> ChatColor.translateAlternateColorCodes('&', line)).toList();
	}
}
