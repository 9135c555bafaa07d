// Stand-in for the Bukkit API (see README.md): a world is its name and the blocks set in it; the rest is air.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
    private final String name;
    private final Map<String, Block> blocks = new HashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.getOrDefault(x + " " + y + " " + z, new Block(Material.AIR));
    }

    public void setBlockAt(int x, int y, int z, Block block) {
        blocks.put(x + " " + y + " " + z, block);
    }
}
