/*
 * Runs a parkour plugin: on enable it sets up the configuration through FileManager, optionally
 * hooks a Vault economy and loads the arena name list, then serves the /pk command. Admin
 * subcommands keep arena names in the plugin config list "arenas" and per-arena start points and
 * reset levels under "arenasdata.<name>". Join reads those values at that moment and records the
 * player in static maps keyed by player name, which quit partly clears. Setup values written by
 * setstart or setlvl reach only players who join after the write.
 */
package uk.cynolin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

import uk.cynolin.API.Titles;
import uk.cynolin.configs.FileManager;

public class Main extends JavaPlugin implements Listener {

    /**
     * Maps a player name to the arena they joined. A key here is what marks a player as in game:
     * join refuses a second join while it exists, and quit removes it.
     */
    public static Map<String, String> players = new HashMap<>();
    /**
     * Where each player stood when they joined; quit teleports them back to it and then drops the
     * entry.
     */
    public static Map<String, Location> playertp = new HashMap<>();
    /**
     * Start location of the arena each player joined, rebuilt from config at join time and
     * overwritten on their next join.
     */
    public static Map<String, Location> playerstart = new HashMap<>();
    /**
     * Reset Y-level copied from "arenasdata.<arena>.resetlvl" when the player joins.
     */
    public static Map<String, Integer> playerlvl = new HashMap<>();
    
    /**
     * Arena names in config order, read from "arenas" on enable and on reload and written back
     * after create or remove. The name checks are case-sensitive, so "Lava" and "lava" count as
     * different arenas.
     */
    public static ArrayList<String> arenas = new ArrayList<>();
    public static ArrayList<String> server = new ArrayList<>();
    
    public static String ver = "34";
    public static int resetlvl = 0;
    public static Location start = null;
    
    public FileConfiguration arenasData;

    /**
     * Logger used for the severe message when the Vault hook fails.
     */
    public final Logger logger = Logger.getLogger("Minecraft");
    
    /**
     * Colour aliases concatenated into replies; string concatenation inserts each ChatColor's §
     * code, so green + "Done" starts with "§a".
     */
    ChatColor Black = ChatColor.BLACK;
    ChatColor white = ChatColor.WHITE;
    ChatColor red = ChatColor.RED;
    ChatColor aqua = ChatColor.AQUA;
    ChatColor blue = ChatColor.BLUE;
    ChatColor dark_aqua = ChatColor.DARK_AQUA;
    ChatColor dark_blue = ChatColor.DARK_BLUE;
    ChatColor dark_gray = ChatColor.DARK_GRAY;
    ChatColor dark_green = ChatColor.DARK_GREEN;
    ChatColor dark_purple = ChatColor.DARK_PURPLE;
    ChatColor dark_red = ChatColor.DARK_RED;
    ChatColor light_purple = ChatColor.LIGHT_PURPLE;
    ChatColor yellow = ChatColor.YELLOW;
    ChatColor green = ChatColor.GREEN;
    ChatColor gray = ChatColor.GRAY;
    public File configFile;
    public FileConfiguration Config;
    public File msgFile;
    public FileConfiguration msg;

    //Vault
    public static Economy econ = null;

    /**
     * Set first thing in onEnable, so getPluginInstance returns null until the server has enabled
     * the plugin.
     */
    public static Main instance;

    /**
     * FileManager is set up before the "Vault" check because that check reads its main config. A
     * missing "Vault" key counts as true, so Vault is required by default. When the hook fails the
     * plugin disables itself and returns early, so the config save and the arena load below never
     * run.
     */
    @Override
    public void onEnable() {
        instance = this;
        getServer().getPluginManager().registerEvents(this, this);
        FileManager.getInstance().setup(this);
        new PlayerListener(this);
        if (FileManager.getInstance().getMainConfig().getBoolean("Vault", true)) {
            if (!this.setupEconomy()) {
                this.logger.severe(String.format("[%s] - Disabled due to no Vault dependency found!", this.getDescription().getName()));
                this.getServer().getPluginManager().disablePlugin(this);
                return;
            }
            this.setEnabled(true);
        }
        
        
        System.out.println("=-=-=-=-=-=-sheepcraft-parkour-=-=-=-=-=-=-=");
        System.out.println("=       Cynolin has been Enabled!       =");
        System.out.println("=     Plugin by: AuthorOne & AuthorTwo     =");
        System.out.println("=-=-=-=-=-=-sheepcraft-parkour-=-=-=-=-=-=-=");
        // copyDefaults(true) merges any default values the configuration holds into the loaded
        // values, and saveConfig then writes the result to disk.
        final FileConfiguration config = this.getConfig();
        config.options().header(
                "############################################################\n"
                + "# +------------------------------------------------------+ #\n"
                + "# |           Config File/ Don't edit this File          | #\n"
                + "# +------------------------------------------------------+ #\n"
                + "############################################################\n"
        );
        config.options().header();
        this.getConfig().options().copyDefaults(true);
        this.saveConfig();
        // Replaces the arenas reference with the list just read from the plugin config.
        arenas = (ArrayList<String>) this.getConfig().getStringList("arenas");
    }

    public static Plugin getPluginInstance() {
        return instance;
    }

    /**
     * Returns false if the Vault plugin is absent, if no Economy service is registered, or if the
     * registration yields a null provider. Only the last step assigns econ.
     */
    private boolean setupEconomy() {
        if (this.getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        final RegisteredServiceProvider<Economy> rsp = this.getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }

    /**
     * Writes the in-memory plugin config, including the arenas list and arenasdata values, back to
     * disk.
     */
    @Override
    public void onDisable() {

        this.saveConfig();
    }

    /**
     * Only the "pk" command sent by a player is handled here. Any other command, or a sender such
     * as the console, returns false. The first argument selects a subcommand case-insensitively,
     * and an unknown one falls through every branch and returns true with no reply.
     */
    public boolean onCommand(final CommandSender sender, final Command cmd, final String label, final String[] args) {
        if (cmd.getName().equalsIgnoreCase("pk") && sender instanceof Player) {
            final Player player = (Player) sender;
            if (args.length < 1) {
                // With no arguments the player is made to run "/pk help", which re-enters this
                // method with args = {"help"}.
                player.performCommand("pk help");
            } else {
                final String subcommand = args[0];
                // cynolin.prefix must exist in the main config, because every reply calls
                // replace on it. The replace turns & colour codes into § codes, so "&3PK" becomes
                // "§3PK".
                final String prefix = FileManager.getInstance().getMainConfig().getString("cynolin.prefix");
                if (subcommand.equalsIgnoreCase("help") || subcommand.equalsIgnoreCase("?")) {
                    // pk.admin or pk.* sees both sections, pk.user alone sees only member
                    // commands, and anyone else gets the "cynolin.No Permission" message. That
                    // config key contains a space.
                    if (player.hasPermission("pk.admin") || player.hasPermission("pk.*")) {
                        player.sendMessage("§3§m--------------------§r§3= " + prefix.replace("&", "§") + "§3=§3§m--------------------§r");
                        player.sendMessage("§bAdmin Commands:");
                        player.sendMessage("§a/pk create <Map> - Create a parkour arena.");
                        player.sendMessage("§a/pk remove <Map> - Remove a parkour arena.");
                        player.sendMessage("§a/pk setstart <Map> - Set an arenas starting point.");
                        player.sendMessage("§a/pk setlvl - Set the Y-Coordinate that will reset the player.");
                        player.sendMessage("§a/pk reload - Reloads the plugin.(Must use this after making changes!)");
                        player.sendMessage("§bMember Commands:");
                        player.sendMessage("§a/pk join <Map> - Join the parkour arena.");
                        player.sendMessage("§a/pk quit - Leave the parkour arena.");
                        player.sendMessage("§a/pk list - View a list of arenas.");
                        player.sendMessage("§3§m--------------------§r§3= " + prefix.replace("&", "§") + "§3=§3§m--------------------§r");
                    } else if (player.hasPermission("pk.user")) {
                        player.sendMessage("§3§m--------------------§r§3= " + prefix.replace("&", "§") + "§3=§3§m--------------------§r");
                        player.sendMessage("§bMember Commands:");
                        player.sendMessage("§a/pk join <Map> - Join the parkour arena.");
                        player.sendMessage("§a/pk quit - Leave the parkour arena.");
                        player.sendMessage("§a/pk list - View a list of arenas.");
                        player.sendMessage("§3§m--------------------§r§3= " + prefix.replace("&", "§") + "§3=§3§m--------------------§r");
                    } else {
                        player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + FileManager.getInstance().getMainConfig().getString("cynolin.No Permission").replace("&", "§"));
                    }
                    return true;
                }
                // The reply is sent first. reloadConfig then re-reads this plugin's own config
                // from disk and drops any in-memory changes that were not saved.
                if (subcommand.equalsIgnoreCase("reload")) {
                    if (player.hasPermission("pk.admin") || player.hasPermission("pk.*")) {
                        FileManager.getInstance().getMainConfig();
                        player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + FileManager.getInstance().getMainConfig().getString("cynolin.reload.chat").replace("&", "§"));
                        this.reloadConfig();
                        // Reloads arenas from the configuration reloadConfig has just re-read.
                        arenas = (ArrayList<String>) this.getConfig().getStringList("arenas");
                    } else {
                        player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + FileManager.getInstance().getMainConfig().getString("cynolin.No Permission").replace("&", "§"));
                    }

                    return true;
                }
                if (subcommand.equalsIgnoreCase("list")) {
                   // The title lists names straight from the config rather than from the arenas
                   // field. A List prints as "[a, b]", so two arenas show as "§a| [lava, ice]§a
                   // |".
                   if (player.hasPermission("pk.user")){
                        Titles.sendTitle(player, "§3(§aParkour§3)", "§a| " + this.getConfig().getStringList("arenas") + "§a |", 15, 40, 15);
                   }else  player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + FileManager.getInstance().getMainConfig().getString("cynolin.No Permission").replace("&", "§"));
                   return true;
                }
                if (subcommand.equalsIgnoreCase("create")) {
                    // Create, remove, setlvl and setstart check pk.create or pk.*, not pk.admin.
                    // Each needs exactly the arena name after the subcommand.
                    if (player.hasPermission("pk.create") || player.hasPermission("pk.*")) {
                       if(args.length == 2) {
                        // A name that is already present is added again, and the list is saved at
                        // once.
                        arenas.add(args[1]);
                        this.getConfig().set("arenas", arenas);
                        this.saveConfig();
                        player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + this.green + "The parkour map has been created!");
                       } else {
                           player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + this.red + "Missing argument! Correct usage /pk create {MapName}");
                       }
                    } else {
                        player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + FileManager.getInstance().getMainConfig().getString("cynolin.No Permission").replace("&", "§"));
                    }
                    return true;
                }
                if (subcommand.equalsIgnoreCase("remove")) {
                    if (player.hasPermission("pk.create") || player.hasPermission("pk.*")) {
                        if(args.length == 2) {
                        // List.remove(Object) drops only the first equal entry, and the arena's
                        // "arenasdata.<name>" values stay in the config.
                        arenas.remove(args[1]);
                        this.getConfig().set("arenas", arenas);
                        this.saveConfig();
                        player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + this.green + "The parkour map has been removed!");
                        } else {
                            player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + this.red + "Missing argument! Correct usage /pk remove {MapName}");
                        }
                    } else {
                        player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + FileManager.getInstance().getMainConfig().getString("cynolin.No Permission").replace("&", "§"));
                    }
                    return true;
                }
                if (subcommand.equalsIgnoreCase("setlvl")) {
                    if (player.hasPermission("pk.create") || player.hasPermission("pk.*")) {
                        // The regex must match the whole argument: an optional minus sign and 1 to
                        // 9 digits. The largest accepted value, 999999999, is below
                        // Integer.MAX_VALUE, so parseInt cannot overflow. For example "-64"
                        // passes, while "64.5" and "1e3" are rejected.
                        if(args.length == 3 && args[2].matches("-?\\d{1,9}")) {
                        // A Y-level that is not an integer gets the usage reply. The arena name is
                        // not checked against arenas, and the value is only copied to a player at
                        // their next join.
                        this.getConfig().set("arenasdata." + args[1] + ".resetlvl", Integer.parseInt(args[2]));
                        this.saveConfig();
                        player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + this.green + "Done. Please reload config as soon as you are done.");
                        }else {
                             player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + this.red + "Missing argument! Correct usage /pk setlvl {MapName} {Y-Level}");
                         }
                    } else {
                        player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + FileManager.getInstance().getMainConfig().getString("cynolin.No Permission").replace("&", "§"));
                    }
                    return true;
                }
                if (subcommand.equalsIgnoreCase("setstart")) {
                    if (player.hasPermission("pk.create") || player.hasPermission("pk.*")) {
                        if(args.length == 2) {
                        // The player's current position and facing are stored as separate keys,
                        // with the world kept by name. Join reassembles them into a Location.
                        final Location location = player.getLocation();
                        this.getConfig().set("arenasdata." + args[1] + ".x", location.getX());
                        this.getConfig().set("arenasdata." + args[1] + ".y", location.getY());
                        this.getConfig().set("arenasdata." + args[1] + ".z", location.getZ());
                        this.getConfig().set("arenasdata." + args[1] + ".yaw", location.getYaw());
                        this.getConfig().set("arenasdata." + args[1] + ".pitch", location.getPitch());
                        this.getConfig().set("arenasdata." + args[1] + ".world", location.getWorld().getName());
                        this.saveConfig();
                        player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + this.green + "Done. Please reload config as soon as you are done.");
                      } else {
                          player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + this.red + "Missing argument! Correct usage /pk setstart {MapName}");
                      }
                    } else {
                        player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + FileManager.getInstance().getMainConfig().getString("cynolin.No Permission").replace("&", "§"));
                    }
                    return true;
                }
                if (subcommand.equalsIgnoreCase("join")) {
                    if (player.hasPermission("pk.user")) {
                        // Join needs exactly one arena name, which must match an entry in arenas
                        // exactly, case included.
                        if(args.length != 2) {
                            player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + this.red + "Please specify the arena name.");
                        }
                        else if (arenas.contains(args[1])) {
                            if (!players.containsKey(player.getName())) {
                                // If setstart never stored a world, the world the player is
                                // standing in is used. Bukkit's getWorld returns null for a name
                                // that is not loaded.
                                final String worldName = this.getConfig().getString("arenasdata." + args[1] + ".world", player.getLocation().getWorld().getName());
                                final World world = Bukkit.getServer().getWorld(worldName);
                                // Rebuilds the start point from the values setstart wrote.
                                // getDouble falls back to 0 for a missing key, so an arena with no
                                // setstart starts at 0,0,0 in the player's world. Yaw and pitch are
                                // read back as doubles and narrowed to float.
                                final Location start = new Location(world, this.getConfig().getDouble("arenasdata." + args[1] + ".x"), this.getConfig().getDouble("arenasdata." + args[1] + ".y"), this.getConfig().getDouble("arenasdata." + args[1] + ".z"), (float)this.getConfig().getDouble("arenasdata." + args[1] + ".yaw"), (float)this.getConfig().getDouble("arenasdata." + args[1] + ".pitch"));
                                // The return point is saved before the teleport below, so quit can
                                // send the player back to where they stood.
                                Main.playertp.put(player.getName(), player.getLocation());
                                Main.playerstart.put(player.getName(), start);
                                // An arena with no setlvl gets reset level 0, as getInt falls back to
                                // 0 for a missing key.
                                Main.playerlvl.put(player.getName(), this.getConfig().getInt("arenasdata." + args[1] + ".resetlvl"));
                                // Putting the arena into players marks the player as in game. The
                                // return point, start and reset level have already been stored for
                                // them by this point.
                                Main.players.put(player.getName(), args[1]);
                                Titles.sendTitle(player, FileManager.getInstance().getMainConfig().getString("cynolin.Join.Title.1"), FileManager.getInstance().getMainConfig().getString("cynolin.Join.Title.2"), 15, 40, 15);
                                // The player is moved to the start only after the join title has
                                // been sent.
                                player.teleport(start);
                            } else {
                                player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + ChatColor.RED + "You are already in game!");
                            }
                        } else {
                            player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + ChatColor.RED + "I can't find that arena.");
                        }
                    } else {
                        player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + ChatColor.RED + "You don't have permission to do that!");
                    }
                    return true;
                }
                if (subcommand.equalsIgnoreCase("quit")) {
                    if (player.hasPermission("pk.user")) {
                        // Join fills playertp in the same step as players, so any player who
                        // passes this check has a return location to be teleported to.
                        if (Main.players.containsKey(player.getName())) {
                            Main.players.remove(player.getName());
                            player.teleport(Main.playertp.get(player.getName()));
                            Main.playertp.remove(player.getName());
                            Titles.sendTitle(player, FileManager.getInstance().getMainConfig().getString("cynolin.Quit.Title.1"), FileManager.getInstance().getMainConfig().getString("cynolin.Quit.Title.2"), 15, 40, 15);
                        } else {
                            // This reply and the permission reply below begin with a space after
                            // the prefix, unlike the join replies.
                            player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + ChatColor.RED + " You are not in game!");
                        }
                    } else {
                        player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + ChatColor.RED + " You don't have permission to do that!");
                    }
                    return true;
                }
            }
            return true;
        }
        return false;
    }
}
