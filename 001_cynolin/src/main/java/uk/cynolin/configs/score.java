package uk.cynolin.configs;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds score.yml in static fields shared across the plugin, in the form of msg. No score defaults
 * are known, so load writes the file as it stands.
 */
public class score {
	private static FileConfiguration score = null;
	private static File scoreFile = null;

	public static void load() {
		score = getConfig();
		save();
	}

	public static void reload() {
		if (scoreFile == null) {
			scoreFile = new File("plugins/cynolin-parkour/" + "score.yml");
		}
		score = YamlConfiguration.loadConfiguration(scoreFile);
	}

	public static FileConfiguration getConfig() {
		if (score == null) {
			reload();
		}
		return score;
	}

	public static void save() {
		if ((score == null) || (scoreFile == null)) {
			return;
		}
		try {
			score.save(scoreFile);
		} catch (IOException ex) {
			Logger.getLogger(JavaPlugin.class.getName()).log(Level.SEVERE,
					"Could not save configFile to " + scoreFile, ex);
		}
	}

}
