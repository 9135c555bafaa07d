// Stand-in for the Bukkit API (see README.md): a sign block and its four lines.
package org.bukkit.block;

import org.bukkit.Material;

public class Sign extends Block {
    private final String[] lines;

    public Sign(String[] lines) {
        super(Material.SIGN);
        this.lines = lines;
    }

    public String getLine(int index) {
        return lines[index];
    }
}
