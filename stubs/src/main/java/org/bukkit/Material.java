// Stand-in for the Bukkit API (see README.md): the block types the plug-in's defaults name, with their
// legacy numeric ids.
package org.bukkit;

public enum Material {
    AIR(0), SPONGE(19), GOLD_BLOCK(41), BOOKSHELF(47), OBSIDIAN(49), DIAMOND_BLOCK(57), SIGN(63),
    REDSTONE_BLOCK(152), HAY_BLOCK(170);

    private final int id;

    Material(int id) {
        this.id = id;
    }

    /** A name (any case) or a legacy id as text; null when nothing matches. */
    public static Material matchMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equalsIgnoreCase(name) || String.valueOf(material.id).equals(name)) {
                return material;
            }
        }
        return null;
    }
}
