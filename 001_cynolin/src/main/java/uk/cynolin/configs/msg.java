/*
 * Holds messages.yml in static fields, loading it lazily on the first getConfig and writing the
 * default prefix, messages, block IDs and reward settings into it on load.
 */
package uk.cynolin.configs;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class msg {
	private static FileConfiguration msg = null;
	private static File msgFile = null;

	/**
	 * Defaults fill in only missing keys because copyDefaults(true) is set; values already in the
	 * file are kept, and save then writes the merged result.
	 */
	public static void load() {
		msg = getConfig();
		msg.options().header(
				"############################################################\n"
				+ "# +------------------------------------------------------+ #\n"
				+ "# |                      messages File                   | #\n"
				+ "# +------------------------------------------------------+ #\n"
				+ "############################################################\n");
		getConfig().addDefault("#", "Chat-Prefix");
		getConfig().addDefault("cynolin.prefix",
				"&d[&eSheepcraft&d]");
		getConfig().addDefault("cynolin.No Permission",
				"&cYou don't have permission to do that!");
		getConfig().addDefault("cynolin.reload.chat",
				"&bsheepcraft reloaded");
		getConfig().addDefault("cynolin.winmessage.chat",
				"%player% just won");

		getConfig().addDefault("cynolin.block.finishID", 57);
		getConfig().addDefault("cynolin.block.checkpointID", 41);
		getConfig().addDefault("cynolin.block.speedID", 49);
		getConfig().addDefault("cynolin.block.jumpboostID", 170);
		getConfig().addDefault("cynolin.block.slowID", 47);
		getConfig().addDefault("cynolin.block.blidnessID", 19);
		getConfig().addDefault("cynolin.block.resetID", 152);
		
		getConfig().addDefault("Vault", false);
		getConfig().addDefault("cynolin.reward.money", 1000);

		msg.options().copyHeader();
		getConfig().options().copyDefaults(true);
		save();
	}

	public static void reload() {
		if (msgFile == null) {
			msgFile = new File("plugins/cynolin-parkour/" + "messages.yml");
		}
		// loadConfiguration gives an empty configuration when the file is missing, so the first
		// load starts from the defaults alone.
		msg = YamlConfiguration.loadConfiguration(msgFile);
	}

	public static FileConfiguration getConfig() {
		// The first call reads the file; later calls return the same object until reload replaces
		// it.
		if (msg == null) {
			reload();
		}
		return msg;
	}

	public static void save() {
		// Does nothing before reload has run; a failed write is logged at SEVERE and not rethrown.
		if ((msg == null) || (msgFile == null)) {
			return;
		}
		try {
			msg.save(msgFile);
		} catch (IOException ex) {
			Logger.getLogger(JavaPlugin.class.getName()).log(Level.SEVERE,
					"Could not save configFile to " + msgFile, ex);
		}
	}

}
