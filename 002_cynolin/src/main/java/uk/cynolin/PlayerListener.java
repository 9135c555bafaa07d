/*
 * Runs a parkour course from Bukkit events. Sign text and sign clicks become pk join and pk quit
 * commands, and each move of a player on a course is checked against block types named in the main
 * config from FileManager. Course state lives in static maps on Main keyed by player name: players
 * marks who is running, playerlvl holds the fall height, playerstart the respawn point and
 * playertp the place to return to at the finish. Each move can fall back, set a checkpoint, apply
 * an effect, reset or finish, and each of these sends a title through Titles.
 */
package uk.cynolin;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import uk.cynolin.API.Titles;
import uk.cynolin.configs.FileManager;

public class PlayerListener implements Listener {
	static String[] instance;
	
	public static String[] getInstance(){
		return instance;
	}

/**
 * Leaving the server makes the player run the same pk quit command as a Leave sign, whether or not
 * they are on a course.
 */
@EventHandler
	public void quit(PlayerQuitEvent e){
		e.getPlayer().performCommand("pk quit");
	}


	/**
	 * Registers itself with the plugin manager, so constructing it is enough to hook up the
	 * handlers.
	 */
	public PlayerListener(Main plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
 }

	@EventHandler
	public void onSignChange(SignChangeEvent e) {
		// Both checks need pk.admin. Without it the sign keeps its typed [PK], and
		// onPlayerInteract ignores it because it only matches [Parkour].
		if (e.getLine(0).equalsIgnoreCase("[PK]") && e.getLine(1).equalsIgnoreCase("join")
				&& e.getPlayer().hasPermission("pk.admin")) {
			e.setLine(0, "[Parkour]");
			// The color code becomes part of the line's text. onPlayerInteract compares against
			// it, so a plain typed Join does not match.
			e.setLine(1, ChatColor.GREEN +"Join");
		}
		if (e.getLine(0).equalsIgnoreCase("[PK]") && e.getLine(1).equalsIgnoreCase("leave")
				&& e.getPlayer().hasPermission("pk.admin")) {
			e.setLine(0, "[Parkour]");
			e.setLine(1, ChatColor.RED +"Leave");
		}
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			// getClickedBlock is non-null for RIGHT_CLICK_BLOCK, so getState can be called
			// directly.
			if (e.getClickedBlock().getState() instanceof Sign) {
				Sign s = (Sign) e.getClickedBlock().getState();
				if (s.getLine(0).equalsIgnoreCase("[Parkour]") && s.getLine(1).equalsIgnoreCase(ChatColor.GREEN +"Join")) {
					// The third sign line, index 2, is passed on as typed. For example, a third
					// line of lava gives pk join lava.
					e.getPlayer().performCommand("pk join " + s.getLine(2));

				}
				if (s.getLine(0).equalsIgnoreCase("[Parkour]") && s.getLine(1).equalsIgnoreCase(ChatColor.RED +"Leave")) {
					e.getPlayer().performCommand("pk quit");

				}
			}

		}

	}

	@EventHandler
	public void Move(PlayerMoveEvent e) {
		// Cloned because subtract and add below change the Location in place. Without the clone
		// they would move the event's own destination.
		Location loc = e.getTo().clone();
		// Read on every move, even for players not on a course, though it is only used at the
		// finish.
		int money = FileManager.getInstance().getMainConfig().getInt("cynolin.reward.money");
		// Checkpoint giving
		if (Main.players.containsKey(e.getPlayer().getName())) {
			// Reaching the stored height or going below it, for example Y 60 with a stored 60,
			// sends the player back to the respawn point. The block checks below still run in the
			// same move.
			if (e.getTo().getY() <= Main.playerlvl.get(e.getPlayer().getName())) {
				e.getPlayer().teleport(Main.playerstart.get(e.getPlayer().getName()));
				Titles.sendTitle(e.getPlayer(),
						FileManager.getInstance().getMainConfig().getString("cynolin.Failmessage.Title.1").replace("&", "§")
								.replace("%player%", e.getPlayer().getName()),
						FileManager.getInstance().getMainConfig().getString("cynolin.Failmessage.Title.2").replace("&", "§"),
						15, 40, 15);

			}
			// subtract changes loc itself, so this check and the later ones read the block one
			// below the destination. subtract(0, 0, 0) leaves loc where it is.
			if (loc.subtract(0, 1, 0).getBlock()
					.getType() == Material.matchMaterial(
							FileManager.getInstance().getMainConfig().getString("cynolin.block.checkpointID"))) {
				// add moves loc back up to the destination height, and that same object is stored
				// as the new respawn point.
				Main.playerstart.put(e.getPlayer().getName(), loc.add(0, 1, 0));
				Titles.sendTitle(e.getPlayer(), "You got a", "Checkpoint", 15, 40, 15);
				e.getPlayer().removePotionEffect(PotionEffectType.SPEED);
				e.getPlayer().removePotionEffect(PotionEffectType.SLOW);
				e.getPlayer().removePotionEffect(PotionEffectType.CONFUSION);
				e.getPlayer().removePotionEffect(PotionEffectType.JUMP);
				e.getPlayer().removePotionEffect(PotionEffectType.BLINDNESS);
			}
			if (loc.subtract(0, 0, 0).getBlock()
					.getType() == Material.matchMaterial(
							FileManager.getInstance().getMainConfig().getString("cynolin.block.jumpboostID"))) {
				// 100 ticks is five seconds, and amplifier 8 is level 9 because amplifiers count
				// from 0. Each effect block clears the other listed effects, so stepping on a new
				// one replaces the previous one.
				e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 100, 8));
				Titles.sendTitle(e.getPlayer(), "", "Jump Boost", 15, 40, 15);
				e.getPlayer().removePotionEffect(PotionEffectType.SPEED);
				e.getPlayer().removePotionEffect(PotionEffectType.SLOW);
				e.getPlayer().removePotionEffect(PotionEffectType.CONFUSION);
				e.getPlayer().removePotionEffect(PotionEffectType.BLINDNESS);
			}
			if (loc.subtract(0, 0, 0).getBlock()
					.getType() == Material.matchMaterial(
					FileManager.getInstance().getMainConfig().getString("cynolin.block.speedID"))) {
				e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 100, 7));
				Titles.sendTitle(e.getPlayer(), "", "Speed", 15, 40, 15);
				e.getPlayer().removePotionEffect(PotionEffectType.SLOW);
				e.getPlayer().removePotionEffect(PotionEffectType.CONFUSION);
				e.getPlayer().removePotionEffect(PotionEffectType.JUMP);
				e.getPlayer().removePotionEffect(PotionEffectType.BLINDNESS);
			}
			if (loc.subtract(0, 0, 0).getBlock()
					.getType() == Material
					.matchMaterial(FileManager.getInstance().getMainConfig().getString("cynolin.block.slowID"))) {
				e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 100, 2));
				Titles.sendTitle(e.getPlayer(), "", "Slowness", 15, 40, 15);
				e.getPlayer().removePotionEffect(PotionEffectType.SPEED);
				e.getPlayer().removePotionEffect(PotionEffectType.CONFUSION);
				e.getPlayer().removePotionEffect(PotionEffectType.JUMP);
				e.getPlayer().removePotionEffect(PotionEffectType.BLINDNESS);
			}
			if (loc.subtract(0, 0, 0).getBlock()
					.getType() == Material
					.matchMaterial(FileManager.getInstance().getMainConfig().getString("cynolin.block.blidnessID"))) {
				e.getPlayer().addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 100, 2));
				Titles.sendTitle(e.getPlayer(), "", "Blindness", 15, 40, 15);
				e.getPlayer().removePotionEffect(PotionEffectType.SPEED);
				e.getPlayer().removePotionEffect(PotionEffectType.SLOW);
				e.getPlayer().removePotionEffect(PotionEffectType.CONFUSION);
				e.getPlayer().removePotionEffect(PotionEffectType.JUMP);
			}

		// Sends the player to the respawn point and clears every effect, but the run goes on.
		if (loc.subtract(0, 0, 0).getBlock()
				.getType() == Material.matchMaterial(
				FileManager.getInstance().getMainConfig().getString("cynolin.block.resetID"))) {
			e.getPlayer().teleport(Main.playerstart.get(e.getPlayer().getName()));
			Titles.sendTitle(e.getPlayer(), "You got", "Reset", 15, 40, 15);
			e.getPlayer().removePotionEffect(PotionEffectType.SPEED);
			e.getPlayer().removePotionEffect(PotionEffectType.SLOW);
			e.getPlayer().removePotionEffect(PotionEffectType.CONFUSION);
			e.getPlayer().removePotionEffect(PotionEffectType.JUMP);
			e.getPlayer().removePotionEffect(PotionEffectType.BLINDNESS);
			}


			if (loc.subtract(0, 0, 0).getBlock()
					.getType() == Material.matchMaterial(
							FileManager.getInstance().getMainConfig().getString("cynolin.block.finishID"))) {

				// In both title lines & is turned into the § color prefix, and in the first
				// %player% becomes the player's name.
				Titles.sendTitle(e.getPlayer(),
						FileManager.getInstance().getMainConfig().getString("cynolin.winmessage.Title.1")
								.replace("&", "§").replace("%player%", e.getPlayer().getName()),
						FileManager.getInstance().getMainConfig().getString("cynolin.winmessage.Title.2").replace("&", "§"),
						15, 40, 15);
				// Ends the run: the player leaves players, is taken back to the location in
				// playertp, and that entry is dropped.
				if (Main.players.containsKey(e.getPlayer().getName())) {
					Main.players.remove(e.getPlayer().getName());
					e.getPlayer().teleport(Main.playertp.get(e.getPlayer().getName()));
					Main.playertp.remove(e.getPlayer().getName());
				}
				// The player was already removed from players, so later moves skip every check and
				// the reward is paid once per run. With Vault: false there is no economy and no
				// reward.
				if (Main.econ != null) Main.econ.depositPlayer(e.getPlayer(), money);
				// The finish clears all five course effects.
				e.getPlayer().removePotionEffect(PotionEffectType.SPEED);
				e.getPlayer().removePotionEffect(PotionEffectType.SLOW);
				e.getPlayer().removePotionEffect(PotionEffectType.CONFUSION);
				e.getPlayer().removePotionEffect(PotionEffectType.JUMP);
				e.getPlayer().removePotionEffect(PotionEffectType.BLINDNESS);
			}
		}

	}

}
