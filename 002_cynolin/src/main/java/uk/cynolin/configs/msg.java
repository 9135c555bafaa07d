/*
 * Keeps one static YAML configuration, backed by plugins/cynolin-parkour/messages.yml, that holds
 * messages, block type settings, the Vault switch and the reward amount. getConfig loads the file
 * lazily through reload. load fills in defaults and writes them out, and save writes the current
 * values back.
 */
package uk.cynolin.configs;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Messages config
 */
public class msg {

    private static FileConfiguration msg = null;
    private static File msgFile = null;

    public static void load() {
        msg = getConfig();

        msg.options().header(
                "############################################################\n"
                + "# +------------------------------------------------------+ #\n"
                + "# |                      messages File                   | #\n"
                + "# +------------------------------------------------------+ #\n"
                + "############################################################\n");

        //Chat-Prefix
        getConfig().addDefault("#", "Chat-Prefix");
        getConfig().addDefault("cynolin.prefix", "&d[&eSheepcraft&d]");
        getConfig().addDefault("cynolin.No Permission", "&cYou don't have permission to do that!");
        getConfig().addDefault("cynolin.reload.chat", "&bsheepcraft reloaded");
        getConfig().addDefault("cynolin.winmessage.Title.1", "&b%player% just won!");
        getConfig().addDefault("cynolin.winmessage.Title.2", "&aCongratulations!");
        getConfig().addDefault("cynolin.Failmessage.Title.1", "&cYou have failed!");
        getConfig().addDefault("cynolin.Failmessage.Title.2", "&8Back to the start!");
        getConfig().addDefault("cynolin.Join.Title.1", "&bYou joined parkour!");
        getConfig().addDefault("cynolin.Join.Title.2", "&aGood Luck!");
        getConfig().addDefault("cynolin.Quit.Title.1", "&4You quit the parkour!");
        getConfig().addDefault("cynolin.Quit.Title.2", "&cTry again next time!");

        // Block settings are stored as numbers here. The move listener looks up keys with the same
        // names through getString and Material.matchMaterial.
        getConfig().addDefault("cynolin.block.finishID", 57);
        getConfig().addDefault("cynolin.block.checkpointID", 41);
        getConfig().addDefault("cynolin.block.speedID", 49);
        getConfig().addDefault("cynolin.block.jumpboostID", 170);
        getConfig().addDefault("cynolin.block.slowID", 47);
        getConfig().addDefault("cynolin.block.blidnessID", 19);
        getConfig().addDefault("cynolin.block.resetID", 152);

        getConfig().addDefault("Vault", true);
        getConfig().addDefault("cynolin.reward.money", 1000);

        msg.options().copyHeader();
        //Copies all the defaults to the file if keys are not found.
        getConfig().options().copyDefaults(true);

        save();
    }

    public static void reload() {

        // A relative path, so it resolves against the server process's working directory. It is
        // set once and reused by save.
        if (msgFile == null) {
            msgFile = new File("plugins/cynolin-parkour/messages.yml");
        }

        // Replaces the whole in-memory configuration, so the defaults added by load are lost until
        // load runs again.
        msg = YamlConfiguration.loadConfiguration(msgFile);
    }

    public static FileConfiguration getConfig() {
        // A lazy first load, so callers never get null.
        if (msg == null) {
            reload();
        }
        return msg;
    }

    public static void save() {
        // Does nothing if nothing has been loaded yet. A failed write is logged at SEVERE and not
        // rethrown.
        if (msg == null || msgFile == null) {
            return;
        }

        try {
            msg.save(msgFile);
        } catch (IOException ex) {
            Logger.getLogger(JavaPlugin.class.getName()).log(Level.SEVERE, "Could not save configFile to " + msgFile, ex);
        }

    }
}
