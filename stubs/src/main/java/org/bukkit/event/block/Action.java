// Stand-in for the Bukkit API (see README.md): how a player used a block.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK
}
