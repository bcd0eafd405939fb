// Stands in for the Bukkit server API: a plug-in's main class, with its server and data folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Properties;

import org.bukkit.Server;

public class JavaPlugin {
	private Server server;
	private File dataFolder;

	public void init(Server running, File folder) {
		server = running;
		dataFolder = folder;
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	// Copies the jar's config.yml into the data folder when none is there.
	public void saveDefaultConfig() {
		File file = new File(dataFolder, "config.yml");
		if (file.exists()) {
			return;
		}
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
			if (in == null) {
				throw new IllegalArgumentException("config.yml is not in the plug-in's jar");
			}
			dataFolder.mkdirs();
			Files.copy(in, file.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// Flat "key: value" lines read as properties; with no config.yml yet it is empty.
	public Properties getConfig() {
		Properties config = new Properties();
		try (InputStream in = new FileInputStream(new File(dataFolder, "config.yml"))) {
			config.load(in);
		} catch (IOException e) {
			// none yet
		}
		return config;
	}
}
