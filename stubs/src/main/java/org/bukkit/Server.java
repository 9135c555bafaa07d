// Stand-in for the Bukkit server and Vault (see README.md): it loads the plug-in jars named on its command
// line, enables them, and plays the console lines it reads, one line, one action. Run with --no-vault,
// it has no Vault plug-in and no economy.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final World world = new World("world");
    private final Map<String, Player> players = new HashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final CommandSender console = new CommandSender("console", Set.of());

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
        Server server = new Server(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                if (!server.execute(line)) {
                    break;
                }
            } catch (RuntimeException e) {
                System.out.println("Could not play \"" + line + "\": " + e);
            }
        }
        server.stop();
    }

    /** Arguments: [--no-vault] then the plug-in jars (or class folders), each loaded, then enabled. */
    public Server(String... args) throws Exception {
        // Each new Server silently replaces the one Bukkit.getServer returns, so every Console
        // gets its own. Bukkit itself refuses to set its server a second time.
        Bukkit.server = this;
        List<String> jars = new ArrayList<>(Arrays.asList(args));
        if (!jars.remove("--no-vault")) {
            pluginManager.addPlugin(new Plugin(), new PluginDescriptionFile(Map.of("name", "Vault")));
            servicesManager.register(Economy.class, new Economy());
        }
        for (String jar : jars) {
            pluginManager.loadPlugin(new File(jar)).setEnabled(true);
        }
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    /** Plays one console line; false for stop. */
    public boolean execute(String line) {
        String[] words = line.trim().split("\\s+");
        if (line.isBlank()) {
            return true;
        }
        Player player = players.get(words[0]);
        if (words[0].startsWith("/")) {
            pluginManager.dispatchCommand(console, line.trim().substring(1));
        } else if (words[0].equals("stop")) {
            return false;
        } else if (words[0].equals("op")) {
            ops.add(words[1]);
            if (players.containsKey(words[1])) {
                players.get(words[1]).setOp(true);
            }
        } else if (words[0].equals("login")) {
            player = new Player(words[1], new HashSet<>(Arrays.asList(words).subList(2, words.length)), new Location(world, 0, 64, 0));
            player.setOp(ops.contains(words[1]));
            players.put(words[1], player);
        } else if (words[0].equals("setblock")) {
            Material type = Material.matchMaterial(words[4]);
            if (type == null) {
                throw new IllegalArgumentException("no such material: " + words[4]);
            }
            world.setBlockAt(number(words[1]), number(words[2]), number(words[3]), new Block(type));
        } else if (player == null) {
            System.out.println("No player " + words[0] + " is logged in.");
        } else if (words[1].startsWith("/")) {
            player.performCommand(line.trim().split("\\s+", 2)[1].substring(1));
        } else if (words[1].equals("move")) {
            player.move(new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
        } else if (words[1].equals("sign")) {
            String[] lines = {"", "", "", ""};
            String[] written = line.trim().split("\\s+", 6)[5].split("\\|");
            System.arraycopy(written, 0, lines, 0, Math.min(4, written.length));
            pluginManager.callEvent(new SignChangeEvent(player, lines));
            world.setBlockAt(number(words[2]), number(words[3]), number(words[4]), new Sign(lines));
        } else if (words[1].equals("click")) {
            Block block = world.getBlockAt(number(words[2]), number(words[3]), number(words[4]));
            pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block));
        } else if (words[1].equals("logout")) {
            pluginManager.callEvent(new PlayerQuitEvent(player));
            players.remove(words[0]);
        } else {
            System.out.println("Unknown action: " + words[1]);
        }
        return true;
    }

    /**
     * Only disables the plug-ins, so the Server object and its players stay usable afterwards and
     * tests can still read the files saved on disable.
     */
    public void stop() {
        pluginManager.disablePlugins();
    }

    private static int number(String text) {
        return (int) Math.floor(Double.parseDouble(text));
    }
}
