// Stand-in for the Bukkit API (see README.md): a player, whose teleports, effects and titles are printed.
package org.bukkit.entity;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player extends CommandSender {
    private Location location;
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);

    public Player(String name, Set<String> permissions, Location location) {
        super(name, permissions);
        this.location = location;
    }

    public Location getLocation() {
        return location.clone();
    }

    /**
     * This stub always returns true and sends out no teleport event, whereas Bukkit fires one that
     * can be cancelled, which makes it return false.
     */
    public boolean teleport(Location to) {
        location = to.clone();
        System.out.println("[" + getName() + "] teleported to " + location);
        return true;
    }

    /** The host's side of a walk: the move event goes out first, and a teleport during it wins. */
    public void move(Location to) {
        Location before = location;
        Bukkit.getServer().getPluginManager().callEvent(new PlayerMoveEvent(this, to));
        if (location == before) {
            location = to;
        }
    }

    public boolean performCommand(String command) {
        return Bukkit.getServer().getPluginManager().dispatchCommand(this, command);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        System.out.println("[" + getName() + "] effect added: " + effect);
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        if (effects.remove(type) != null) {
            System.out.println("[" + getName() + "] effect removed: " + type);
        }
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // This stub ignores fadeIn, stay and fadeOut, which Bukkit passes on to the client.
        System.out.println("[" + getName() + " title] " + title + " | " + subtitle);
    }
}
