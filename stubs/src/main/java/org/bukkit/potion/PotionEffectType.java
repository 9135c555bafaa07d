// Stand-in for the Bukkit API (see README.md): the effects the plug-in gives and takes.
package org.bukkit.potion;

public enum PotionEffectType {
    SPEED, SLOW, JUMP, CONFUSION, BLINDNESS
}
