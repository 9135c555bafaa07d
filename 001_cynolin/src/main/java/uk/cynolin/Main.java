/*
 * Runs a parkour plugin for a Bukkit server: on enable it loads its configuration, optionally
 * hooks a Vault economy and reads the arena names, and the /pk command then lets admins define
 * arenas and lets players join or leave them. Arena names live in the plugin config under
 * "arenas", and each arena's start point and reset level live under "arenasdata.<arena>". Chat
 * prefixes and message texts come from FileManager's main config, which is a separate object from
 * getConfig(). Joining records per-player state in the static maps keyed by player name, and quit
 * later reads that state to send the player back. onEnable must run before any command, because it
 * sets the static instance and fills the arena list that join checks.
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

public class Main extends JavaPlugin implements Listener{

   
   /**
    * Maps each player in a run to the arena name they joined. Join adds an entry and quit removes
    * it, so containsKey here is the test for being "in game".
    */
   public static Map <String, String> players = new HashMap<String, String>();
   /**
    * Holds the location a player stood at when they joined, which quit teleports them back to.
    * Join always fills it together with players, so a name in players always has an entry here.
    */
   public static Map <String, Location> playertp = new HashMap<String, Location>();
   /**
    * Holds each joined player's start location, built from the arena's saved x, y, z and world at
    * join time.
    */
   public static Map <String, Location> playerstart = new HashMap<String, Location>();
   /**
    * Holds each joined player's reset height, copied from arenasdata.<arena>.resetlvl at join
    * time.
    */
   public static Map <String, Integer> playerlvl = new HashMap<String, Integer>();

   /**
    * The in-memory list of arena names that join checks against. create and delete change it and
    * write it back to the config, and onEnable and reload refill it from the config.
    */
   public static ArrayList<String> arenas = new ArrayList<String>();
   public static ArrayList<String> server = new ArrayList<String>();
   
   
   
   public static String ver = "34";
   
   public static int resetlvl = 0;

   public static Location start = null;
   public FileConfiguration arenasData;
   /**
    * Messages go through the logger named "Minecraft" rather than the plugin's own getLogger().
    */
   public final Logger logger = Logger.getLogger("Minecraft");
   
   /**
    * Colour constants that are concatenated into chat messages ahead of the text they colour.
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
    
    
    /**
     * Set only by setupEconomy when a Vault economy provider is found; stays null when the Vault
     * option is off or the hook fails.
     */
    public static Economy econ = null;

    /**
     * Order matters here: instance is set first, and FileManager is set up before the listener is
     * created and before the Vault option is read from its main config.
     */
    public void onEnable() {
	instance = this;
	getServer().getPluginManager().registerEvents(this, this);
	
	// Every message sent by onCommand reads its prefix and texts from this manager's main config,
	// so setup has to happen before any command runs.
	FileManager.getInstance().setup(this);
        new PlayerListener(this);
        
        // A missing "Vault" key counts as true, so the economy hook is attempted unless the option
        // is explicitly false.
        if (FileManager.getInstance().getMainConfig().getBoolean("Vault", true)) {
		// On failure the plugin disables itself and returns early, which also skips loading the
		// arena list below.
		if (!setupEconomy() ) {
		    logger.severe(String.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
		    this.getServer().getPluginManager().disablePlugin(this);
		    return;
		}
		setEnabled(true);
		}
	
        System.out.println("=-=-=-=-=-=-=-=-=-=-=-sheepcraft-parkour-=-=-=-=-=-=-=-=-=-=-=-=");
        System.out.println("=  the plugin is enabled");
        System.out.println("=  plugin made by parkourdev");
        System.out.println("=-=-=-=-=-=-=-=-=-=-=-sheepcraft-parkour-=-=-=-=-=-=-=-=-=-=-=-=");
	//config
        FileConfiguration config = getConfig();
        	config.options().header("############################################################\n" +
                "# +------------------------------------------------------+ #\n" +
                "# |           Config File/ Don't edit this File          | #\n" +
                "# +------------------------------------------------------+ #\n" +
                "############################################################\n");
        	config.options().header();
        	// copyDefaults(true) followed by saveConfig writes any default keys that are missing
        	// from config.yml on disk, so the file always carries the full default set after
        	// enabling.
        	getConfig().options().copyDefaults(true);
        	saveConfig();
        	
        	// Replaces the static list with the names saved under "arenas". Any names created
        	// before a restart come back here.
        	arenas = (ArrayList<String>) this.getConfig().getStringList("arenas");
        
        
    }
    
    /**
     * Returns the instance stored in onEnable, so it is null if called before the plugin has been
     * enabled.
     */
    public static Plugin getPluginInstance()
    {
        return instance;
    }
    
    /**
     * Returns true only when all three steps succeed: the Vault plugin is loaded, an Economy
     * service is registered, and that registration yields a non-null provider.
     */
    private boolean setupEconomy() {
	if (getServer().getPluginManager().getPlugin("Vault") == null) {
	   return false;
	}
	// Vault exposes economies through Bukkit's services manager, so the Economy implementation is
	// looked up by its interface class.
	RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
	if (rsp == null) {
	   return false;
	}
	// The provider is kept in the static econ field so other code can reach it without this
	// instance.
	econ = rsp.getProvider();
	if (econ != null) {
	   return true;
	}
	return false;
    }
    
   
    
    
    /**
     * Writes the in-memory config to config.yml. create, delete, setlvl and setstart already save
     * as they go, so this mainly persists the state at shutdown.
     */
    public void onDisable()
    {
		saveConfig();
    }
    
    /**
     * Assigned at the start of onEnable and served by getPluginInstance.
     */
    public static Main instance;
    
    /**
     * Handles only the "pk" command and dispatches on args[0], compared case-insensitively. Every
     * recognised subcommand, and any unrecognised one from a player, returns true, so Bukkit never
     * prints the usage text for them. Messages add the configured prefix with each "&" turned into
     * "§", the colour-code marker Minecraft chat uses.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
            if (cmd.getName().equalsIgnoreCase("pk"))
            {
                // Non-player senders fall through to return false, because every subcommand needs
                // a Player for its location, permissions or teleports.
                if ((sender instanceof Player))
                    {
                    Player player = (Player) sender;
                    // With no arguments the player only gets the credit and help pointer lines.
                    if (args.length < 1) {
                    	
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + blue+ " Cynolin-parkour made by cynolin");
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + blue + " Check /pk help or /pk ?");
                    return true;
			
                    } else if ((args[0].equalsIgnoreCase("help") || (args[0].equalsIgnoreCase("?")))){
                    // Permissions pick one of three help texts. pk.admin or pk.* gets the full
                    // list including setup commands, pk.user gets only the normal commands, and
                    // anyone else gets the "No Permission" message.
                    if (player.hasPermission("pk.admin") || (player.hasPermission("pk.*"))) {
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + aqua + " In plugin help");
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + aqua + " /pk help or /pk ? - Show this help");
                    player.sendMessage("");
                    player.sendMessage("");
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + ChatColor.UNDERLINE + ChatColor.UNDERLINE + dark_aqua + " setup commands");
                    player.sendMessage("");
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + gray +ChatColor.BOLD +ChatColor.UNDERLINE+" /pk create <arena> - creates a parkour arena");
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + gray +ChatColor.BOLD +ChatColor.UNDERLINE+" /pk setstart <arens> - Set the start point");
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + gray +ChatColor.BOLD +ChatColor.UNDERLINE+" /pk setlvl <arena> <lvl> - Set the reset level (y level F3)");
                    player.sendMessage("");
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + ChatColor.UNDERLINE + ChatColor.UNDERLINE + dark_aqua + " normal commands");
                    player.sendMessage("");
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + gray+ChatColor.BOLD+" /pk join <arena name>");
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + gray +ChatColor.BOLD+" /pk quit - quits the parkour you are in!");
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + gray +ChatColor.BOLD+" /pk list - this will show the all the parkours on the server");
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + gray +ChatColor.BOLD+" /pk reload - Reload config");
                    } else if ((player.hasPermission("pk.user")) || (player.hasPermission("pk.*"))) {
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + aqua + " In plugin help");
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + aqua + " /pk help - Show this help");
                    player.sendMessage("");
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + ChatColor.UNDERLINE + dark_aqua + " normal commands");
                    player.sendMessage("");
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + gray+" /pk join <arena name>");
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + gray +" /pk quit - quits the parkour you are in!");
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + gray +" /pk list - this will show the all the parkours on the server");
                    } else {
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + FileManager.getInstance().getMainConfig().getString("cynolin.No Permission"));
                    }
			return true;		
                    } else if (args[0].equalsIgnoreCase("reload")) {
                    // Only pk.admin or pk.* may reload. This message passes "&" codes through
                    // replace, while the help branch sends the raw text.
                    if (!player.hasPermission("pk.admin") && !player.hasPermission("pk.*")) {
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + FileManager.getInstance().getMainConfig().getString("cynolin.No Permission").replace("&", "§"));
                    return true;
                    } else {
                    // reloadConfig rereads config.yml from disk and replaces the config object
                    // that getConfig returns.
                    this.reloadConfig();
                    // The static list was taken from the config object before the reload, so it
                    // has to be read again to pick up the reloaded "arenas" entries.
                    arenas = (ArrayList<String>) this.getConfig().getStringList("arenas");
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + FileManager.getInstance().getMainConfig().getString("cynolin.reload.chat").replace("&", "§"));
                    }
                    
                    
                    return true;
                    
                    

                    } else if (args[0].equalsIgnoreCase("list")) {
                    // Only pk.user is checked here, so pk.* on its own does not grant list.
                    if (player.hasPermission("pk.user")) {
                    // The list is read straight from the config and sent in List.toString form.
                    // For example, arenas jump and climb show as "[jump, climb]".
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + aqua + this.getConfig().getStringList("arenas"));
                    Titles.sendTitle(player, "[Parkour]", "| " + this.getConfig().getStringList("arenas") + " |", 0, 10,0);
                    } else {
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + FileManager.getInstance().getMainConfig().getString("cynolin.No Permission").replace("&", "§"));
                    }
                    return true;
                    
                    
                    
                    } else if (args[0].equalsIgnoreCase("create")) {
                    // create, setlvl and setstart all accept pk.create or pk.*, while delete needs
                    // pk.delete or pk.*.
                    if (!player.hasPermission("pk.create") && !player.hasPermission("pk.*")) {
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + FileManager.getInstance().getMainConfig().getString("cynolin.No Permission"));			
                    } else {
                    // The command takes exactly one name. Any other count, including none or a
                    // name with spaces split into several args, gets the "Missing argument!"
                    // reply.
                    if (args.length == 2){
                    // ArrayList allows duplicates, so creating the same name twice adds a second
                    // entry. The whole list is then written to "arenas" and saved at once, so a
                    // restart keeps it.
                    arenas.add(args[1]);
                    this.getConfig().set("arenas", arenas);
                    this.saveConfig();
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + green + " Done.");
                    } else {
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + red + " Missing argument!");
                    }
                    }
                    return true;
                    
                    
                    
                    
                    



                    

                    
                    
                    
                    } else if (args[0].equalsIgnoreCase("delete")) {
                    if (!player.hasPermission("pk.delete") && !player.hasPermission("pk.*")) {
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + FileManager.getInstance().getMainConfig().getString("cynolin.No Permission"));
                    } else {
                    // Exactly one name is needed, as with create.
                    if (args.length == 2){
                    // remove(Object) drops only the first matching entry and does nothing if the
                    // name is absent. Either way "Done." is sent. The arena's arenasdata section
                    // is left in the config.
                    arenas.remove(args[1]);
                    this.getConfig().set("arenas", arenas);
                    this.saveConfig();
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + green +" Done.");
                    } else {
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + red + " Missing argument!");
                    }
                    }
                    return true;
                    
                    
                    
                    
                    } else if (args[0].equalsIgnoreCase("setlvl")) {
                    if (!player.hasPermission("pk.create") && !player.hasPermission("pk.*")) {
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + FileManager.getInstance().getMainConfig().getString("cynolin.No Permission"));			
                    } else {
                    // The regex allows an optional minus sign and 1 to 9 digits, so parseInt
                    // cannot overflow. The largest accepted value is 999999999, below int's
                    // maximum of 2147483647, while "1234567890" is rejected as a missing argument.
                    if (args.length == 3 && args[2].matches("-?\\d{1,9}")){
                    // Stored as arenasdata.<arena>.resetlvl, for example /pk setlvl jump 40 sets
                    // arenasdata.jump.resetlvl to 40. A non-numeric level gets the missing
                    // argument reply.
                    this.getConfig().set("arenasdata." + args[1] + ".resetlvl",Integer.parseInt(args[2]));
                    this.saveConfig();
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + green +" Done. Please reload config as soon as you are done.");
                    } else {
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + red + " Missing argument!");
                    }
                    }
                    return true;
                    
                    
                    
                    
                    
                    
                    
                    } else if (args[0].equalsIgnoreCase("setstart")) {
                    // Same pk.create or pk.* check as create and setlvl.
                    if (!player.hasPermission("pk.create") && !player.hasPermission("pk.*")) {
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + FileManager.getInstance().getMainConfig().getString("cynolin.No Permission"));			
                    } else {
                    if (args.length == 2){
                    // Only x, y, z and the world name are saved, not yaw or pitch. Join builds its
                    // Location from those four values, so players arrive facing the default
                    // direction.
                    Location location = player.getLocation();
                    this.getConfig().set("arenasdata." + args[1] + ".x",location.getX());
                    this.getConfig().set("arenasdata." + args[1] + ".y",location.getY());
                    this.getConfig().set("arenasdata." + args[1] + ".z",location.getZ());
                    this.getConfig().set("arenasdata." + args[1] + ".world",location.getWorld().getName());
                    // The values are set on the same in-memory config that join reads, and
                    // saveConfig also writes them to disk.
                    this.saveConfig();
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + green +" Done. Please reload config as soon as you are done.");
                    } else {
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + red + " Missing argument!");
                    }
                    }
                    
                    
                    
                    return true;
                    
                    } else if (args[0].equalsIgnoreCase("join")) {
                    // As with list, only pk.user is checked for join and quit.
                    if (player.hasPermission("pk.user")) {
                    if (args.length == 2) {
                    // Membership is checked against the static list, so a name exists only if
                    // create added it or it was loaded at enable or reload.
                    if(arenas.contains(args[1]))
                    {
                    // A player already in the players map cannot join a second arena until they
                    // quit.
                    if (!players.containsKey(player.getName())) {
                    // This local start shadows the static field, which is left untouched. An
                    // arena with no setstart starts at 0,0,0 in the player's world, as getDouble
                    // falls back to 0 for a missing key.
                    Location start = new Location(Bukkit.getServer().getWorld(this.getConfig().getString("arenasdata." + args[1] + ".world", player.getLocation().getWorld().getName())), this.getConfig().getDouble("arenasdata." + args[1] + ".x"),this.getConfig().getDouble("arenasdata." + args[1] + ".y"),this.getConfig().getDouble("arenasdata." + args[1] + ".z"));
                    // The current location is recorded before the teleport below, so quit can
                    // return the player to where they stood before joining.
                    playertp.put(player.getName(), player.getLocation());
                    playerstart.put(player.getName(), start);
                    // An arena with no setlvl gets reset level 0, as getInt falls back to 0 for a
                    // missing key.
                    playerlvl.put(player.getName(), this.getConfig().getInt("arenasdata." + args[1] + ".resetlvl"));
                    // players is filled after the other three maps, so once a name appears here
                    // its return location, start and reset level are already stored.
                    players.put(player.getName(), args[1]);
                    Titles.sendTitle(player, ChatColor.AQUA + "You have Joined Parkour", args[1],0,15,0);
                    // The teleport runs last, after all per-player state is in place.
                    player.teleport(start);
                    } else {
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + ChatColor.RED + " You are already in game!");
                    }
                    } else {
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + ChatColor.RED + " I can't find that arena.");
                    }
                    } else {
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + ChatColor.RED + " Please specify arena name.");
                    }
                    } else {
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + ChatColor.RED + " You don't have permission to do that!");
                    }
                    
                    
                    
                    
                    
                    
                    
                    return true;
                    
                    
                    
                    
                    
                    
                    
                    

                    
                    
                    
                    } else if (args[0].equalsIgnoreCase("quit")) {
                    if (player.hasPermission("pk.user")) {
                    // Being in game is judged only by the players map, which join filled.
                    if (players.containsKey(player.getName())) {
                    players.remove(player.getName());
                    // The return location stored at join is used here. It cannot be null, because
                    // join puts into playertp whenever it puts into players.
                    player.teleport(playertp.get(player.getName()));
                    playertp.remove(player.getName());
                    } else {
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + ChatColor.RED + " You are not in game!");
                    }
                    } else {
                    player.sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + ChatColor.RED + " You don't have permission to do that!");
                    }
                    return true;
                    
                    
                    
                    
                    
                    
                    
                } else {
                	
                	
                    // Unknown subcommands from a player return true with no reply, so Bukkit shows
                    // no usage message.
                    return true;
                	
                }
                    
                    
                    
                    
                    
                    
                    
                    
                    
                    
                    
                    
                    
                }else{
                    // Returning false for a non-player sender makes Bukkit show the command's
                    // usage text from plugin.yml.
                    return false;
                }
            }else{
                // Reached only for command names other than "pk", which this handler does not
                // process.
                return false;
            }
        
    }
}
