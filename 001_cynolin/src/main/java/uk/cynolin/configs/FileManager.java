/*
 * A single shared instance makes the plugins/cynolin-parkour folder, then for the score and msg
 * configs reloads, loads defaults, saves and reloads again, and hands out their FileConfiguration
 * objects.
 */
package uk.cynolin.configs;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public class FileManager {
	static FileManager instance = new FileManager();

	public static FileManager getInstance() {
		return instance;
	}

	public void setup(final Plugin p) {
		final File folder = new File("plugins/cynolin-parkour");
		if (!folder.exists()) {
			folder.mkdir();
		}
		score.reload();
		score.load();
		score.save();
		score.reload();
		msg.reload();
		msg.load();
		msg.save();
		msg.reload();
	}

	public FileConfiguration getscore() {
		return score.getConfig();
	}

	public FileConfiguration getMainConfig() {
		return msg.getConfig();
	}
}
