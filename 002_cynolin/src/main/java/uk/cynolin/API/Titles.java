package uk.cynolin.API;

import org.bukkit.entity.Player;

/**
 * Shows a title and subtitle to a player. Both lines may carry & colour codes, which become the §
 * codes the client reads.
 */
public class Titles {

    public static void sendTitle(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        player.sendTitle(title.replace("&", "§"), subtitle.replace("&", "§"), fadeIn, stay, fadeOut);
    }
}
