// Stand-in for the Bukkit API (see README.md): loads plug-ins, and hands them commands and events.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
    private final List<Plugin> plugins = new ArrayList<>();
    private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();

    /** A plug-in jar, or a folder of classes, with its plugin.yml, in a class loader of its own. */
    public Plugin loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> yaml;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            yaml = new Yaml().load(in);
        }
        Plugin plugin = (Plugin) loader.loadClass((String) yaml.get("main")).getConstructor().newInstance();
        return addPlugin(plugin, new PluginDescriptionFile(yaml));
    }

    public Plugin addPlugin(Plugin plugin, PluginDescriptionFile description) {
        plugin.description = description;
        plugins.add(plugin);
        return plugin;
    }

    public Plugin getPlugin(String name) {
        for (Plugin plugin : plugins) {
            if (plugin.getDescription().getName().equals(name)) {
                return plugin;
            }
        }
        return null;
    }

    public void disablePlugin(Plugin plugin) {
        plugin.setEnabled(false);
    }

    public void disablePlugins() {
        plugins.forEach(this::disablePlugin);
    }

    /**
     * This stub accepts a plug-in that is not yet enabled, which Bukkit rejects with an exception;
     * here the enabled check is made at each callEvent instead.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.put(listener, plugin);
    }

    /** The event goes to every @EventHandler method, of every listener of an enabled plug-in, that takes it. */
    public void callEvent(Object event) {
        for (Map.Entry<Listener, Plugin> entry : listeners.entrySet()) {
            // Only public methods are scanned in this stub, whereas Bukkit also collects the
            // listener class's own non-public handlers.
            for (Method method : entry.getKey().getClass().getMethods()) {
                if (entry.getValue().isEnabled() && method.isAnnotationPresent(EventHandler.class)
                        && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(entry.getKey(), event);
                    } catch (InvocationTargetException | IllegalAccessException e) {
                        System.out.println("Could not pass " + event.getClass().getSimpleName() + " to "
                                + entry.getValue().getDescription().getName() + ": " + e.getCause());
                    }
                }
            }
        }
    }

    /** "pk a b" goes to the enabled plug-in that declares pk; when it returns false, the sender gets the usage. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        String label = words[0].toLowerCase();
        for (Plugin plugin : plugins) {
            // The label is matched by name alone, so aliases and the permission key in plugin.yml
            // are not honored, unlike Bukkit, which checks the permission before running the
            // command.
            Map<String, Object> command = plugin.getDescription().getCommands().get(label);
            if (command != null && plugin.isEnabled()) {
                try {
                    if (!plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(words, 1, words.length))) {
                        sender.sendMessage(String.valueOf(command.get("usage")).replace("<command>", label));
                    }
                } catch (RuntimeException e) {
                    sender.sendMessage("An internal error occurred while attempting to perform this command: " + e);
                }
                return true;
            }
        }
        sender.sendMessage("Unknown command.");
        return false;
    }
}
