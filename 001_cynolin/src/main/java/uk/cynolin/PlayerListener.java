/*
 * Runs a parkour course from player moves: for players named in Main.players, it sends them back
 * to their stored start when they fall to their stored height, then matches the block under the
 * destination against types from the messages config to save checkpoints, swap timed effects,
 * reset or finish. Quitting and finishing both run "pk quit" as the player.
 */
package uk.cynolin;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import uk.cynolin.API.Titles;
import uk.cynolin.configs.FileManager;

public class PlayerListener implements Listener{
    static String[] instance;
	
	public static String[] getInstance(){
		return instance;
	}

	@EventHandler
	public void quit(PlayerQuitEvent e){
		e.getPlayer().performCommand("pk quit");
	}
	
	/**
	 * Each construction registers that instance, so constructing it once is enough to receive
	 * events.
	 */
	public PlayerListener(Main plugin){
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@SuppressWarnings("deprecation")
	@EventHandler
	public void Move(PlayerMoveEvent e){
		// A copy, because subtract and add below change the Location they are called on rather
		// than returning a new one.
		Location loc = e.getTo().clone();
		if (Main.players.containsKey(e.getPlayer().getName())){
			// With a stored level of 60, a move to Y 60.0 or lower teleports the player back; the
			// block tests below still run afterwards.
			if(e.getTo().getY() <= Main.playerlvl.get(e.getPlayer().getName())){
				e.getPlayer().teleport(Main.playerstart.get(e.getPlayer().getName()));
				// "&" is swapped for "§" so colour codes in the configured prefix show in chat.
				e.getPlayer().sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + ChatColor.RED+" You failed! Try again.");
			}
			// subtract moves loc down a block in place, so this reads the block about to be stood
			// on; matchMaterial returns null for an unknown config value, which matches no block.
			if(loc.subtract(0, 1, 0).getBlock().getType()==Material.matchMaterial(FileManager.getInstance().getMainConfig().getString("cynolin.block.checkpointID"))){
				// add restores foot height, and this same object becomes the respawn point used by
				// the fall test and the reset block.
				Main.playerstart.put(e.getPlayer().getName(), loc.add(0, 1, 0));
				Titles.sendTitle(e.getPlayer(), "You got a", "Checkpoint", 0, 15, 0);
				e.getPlayer().removePotionEffect(PotionEffectType.SPEED);
				e.getPlayer().removePotionEffect(PotionEffectType.SLOW);
				e.getPlayer().removePotionEffect(PotionEffectType.CONFUSION);
				e.getPlayer().removePotionEffect(PotionEffectType.JUMP);
				e.getPlayer().removePotionEffect(PotionEffectType.BLINDNESS);
			}
			// subtract(0, 0, 0) leaves loc as it is: one block below the destination, or the
			// destination itself once the checkpoint branch has added the block back.
			if(loc.subtract(0, 0, 0).getBlock().getType()==Material.matchMaterial(FileManager.getInstance().getMainConfig().getString("cynolin.block.jumpboostID"))){
				// 100 ticks is five seconds at 20 ticks a second, and amplifier 8 shows as level
				// 9; each effect block clears the other pad effects.
				e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 100, 8));
				Titles.sendTitle(e.getPlayer(), "", "Jump Boost", 0, 15, 0);
				e.getPlayer().removePotionEffect(PotionEffectType.SPEED);
				e.getPlayer().removePotionEffect(PotionEffectType.SLOW);
				e.getPlayer().removePotionEffect(PotionEffectType.CONFUSION);
				e.getPlayer().removePotionEffect(PotionEffectType.BLINDNESS);
			}
			if(loc.subtract(0, 0, 0).getBlock().getType()==Material.matchMaterial(FileManager.getInstance().getMainConfig().getString("cynolin.block.speedID"))){
				e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 100, 7));
				Titles.sendTitle(e.getPlayer(), "", "Speed", 0, 15, 0);
				e.getPlayer().removePotionEffect(PotionEffectType.SLOW);
				e.getPlayer().removePotionEffect(PotionEffectType.CONFUSION);
				e.getPlayer().removePotionEffect(PotionEffectType.JUMP);
				e.getPlayer().removePotionEffect(PotionEffectType.BLINDNESS);
			}
			if(loc.subtract(0, 0, 0).getBlock().getType()==Material.matchMaterial(FileManager.getInstance().getMainConfig().getString("cynolin.block.slowID"))){
				e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 100, 2));
				Titles.sendTitle(e.getPlayer(), "", "Slowness", 0, 15, 0);
				e.getPlayer().removePotionEffect(PotionEffectType.SPEED);
				e.getPlayer().removePotionEffect(PotionEffectType.CONFUSION);
				e.getPlayer().removePotionEffect(PotionEffectType.JUMP);
				e.getPlayer().removePotionEffect(PotionEffectType.BLINDNESS);
			}
			if(loc.subtract(0, 0, 0).getBlock().getType()==Material.matchMaterial(FileManager.getInstance().getMainConfig().getString("cynolin.block.blidnessID"))){
				e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 100, 2));
				Titles.sendTitle(e.getPlayer(), "", "Blindness", 0, 15, 0);
				e.getPlayer().removePotionEffect(PotionEffectType.SPEED);
				e.getPlayer().removePotionEffect(PotionEffectType.SLOW);
				e.getPlayer().removePotionEffect(PotionEffectType.CONFUSION);
				e.getPlayer().removePotionEffect(PotionEffectType.JUMP);
			}
			if(loc.subtract(0, 0, 0).getBlock().getType()==Material.matchMaterial(FileManager.getInstance().getMainConfig().getString("cynolin.block.resetID"))){
				e.getPlayer().teleport(Main.playerstart.get(e.getPlayer().getName()));
				Titles.sendTitle(e.getPlayer(), "You got", "Reset", 0, 15, 0);
				e.getPlayer().removePotionEffect(PotionEffectType.SPEED);
				e.getPlayer().removePotionEffect(PotionEffectType.SLOW);
				e.getPlayer().removePotionEffect(PotionEffectType.CONFUSION);
				e.getPlayer().removePotionEffect(PotionEffectType.JUMP);
				e.getPlayer().removePotionEffect(PotionEffectType.BLINDNESS);
			}
			if(loc.subtract(0, 0, 0).getBlock().getType()==Material.matchMaterial(FileManager.getInstance().getMainConfig().getString("cynolin.block.finishID"))){
				// The prefix and win text get colour codes converted and %player% replaced, then
				// the same "pk quit" as on leaving is run.
				e.getPlayer().sendMessage(FileManager.getInstance().getMainConfig().getString("cynolin.prefix").replace("&", "§") + " " + FileManager.getInstance().getMainConfig().getString("cynolin.winmessage.chat").replace("&", "§").replace("%player%", e.getPlayer().getName()));
				e.getPlayer().performCommand("pk quit");
				e.getPlayer().removePotionEffect(PotionEffectType.SPEED);
				e.getPlayer().removePotionEffect(PotionEffectType.SLOW);
				e.getPlayer().removePotionEffect(PotionEffectType.CONFUSION);
				e.getPlayer().removePotionEffect(PotionEffectType.JUMP);
				e.getPlayer().removePotionEffect(PotionEffectType.BLINDNESS);
			}
		}
	}
}
