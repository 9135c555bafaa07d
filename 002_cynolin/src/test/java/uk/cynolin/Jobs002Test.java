/*
 * Adds the later edition's own jobs to the shared ones. Many replies become titles, setstart also
 * saves yaw and pitch, and finishing pays through Vault. remove replaces delete under pk.create,
 * and signs can join or leave. Each server starts with Vault unless --no-vault is passed.
 */
package uk.cynolin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uk.cynolin.Console.assertPrinted;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * The jobs of the later edition, played on the stand-in server's console as a user plays them.
 * Console and BothEditionsJobs are 001's test classes, which this module compiles by name.
 */
class Jobs002Test extends BothEditionsJobs {

    @Test
    void startWithoutVaultDisablesThePlugin() throws Exception {
        Console.clean();
        // On a clean folder with no Vault, /pk is unknown to alice.
        assertPrinted(new Console("--no-vault").play("login alice pk.user", "alice /pk list"), "[alice] Unknown command.");
    }

    @Test
    void helpByPermission() throws Exception {
        String out = Console.fresh("login a pk.admin", "login u pk.user", "login n", "a /pk help", "u /pk ?", "n /pk help");
        // Help opens with a heading per permission: pk.admin gets Admin Commands, and pk.user only
        // Member Commands. These two headings carry no prefix.
        assertPrinted(out, "[a] §bAdmin Commands:", "[u] §bMember Commands:", "[n] " + P + "§cYou don't have permission to do that!");
        assertFalse(out.contains("[u] §bAdmin Commands:"), out);
    }

    @Test
    void createAddsTheArena() throws Exception {
        String out = Console.fresh("login c pk.create", "login u pk.user", "c /pk create tower", "c /pk create", "u /pk create hill");
        // The permission rules match the first edition's create, but the replies now give the
        // correct usage.
        assertPrinted(out, "[c] " + P + "§aThe parkour map has been created!",
                "[c] " + P + "§cMissing argument! Correct usage /pk create {MapName}", "[u] " + P + "§cYou don't");
        assertTrue(Console.file("config.yml").endsWith("arenas:\n- tower\n"), Console.file("config.yml"));
    }

    @Test
    void listShowsTheArenasInATitle() throws Exception {
        String out = Console.arena("alice /pk list", "login n", "n /pk list");
        // The list goes to a title only, and n is refused.
        assertPrinted(out, "[alice title] §3(§aParkour§3) | §a| [tower]§a |", "[n] " + P + "§cYou don't");
    }

    @Test
    void setstartSavesThePositionAndFacing() throws Exception {
        assertPrinted(Console.arena("admin /pk setstart"), "[admin] " + P + "§cMissing argument! Correct usage /pk setstart {MapName}");
        // The saved start now includes yaw and pitch, both 0.0 because the console's move builds a
        // location with no facing.
        assertTrue(Console.file("config.yml").contains(
                "tower:\n    x: 10.0\n    y: 70.0\n    z: 10.0\n    yaw: 0.0\n    pitch: 0.0\n    world: world\n"));
    }

    @Test
    void joinStoresTheRunAndTeleportsToTheStart() throws Exception {
        String out = Console.arena("alice /pk join", "alice /pk join nowhere", "alice /pk join tower", "alice /pk join tower",
                "login n", "n /pk join tower");
        // The replies come in order: missing name, unknown arena, a joined title with the
        // teleport, already in game, then no permission.
        assertPrinted(out, "[alice] " + P + "§cPlease specify the arena name.", "[alice] " + P + "§cI can't find that arena.",
                "[alice title] §bYou joined parkour! | §aGood Luck!", "[alice] teleported to world 10.0 70.0 10.0",
                "[alice] " + P + "§cYou are already in game!", "[n] " + P + "§cYou don't have permission to do that!");
    }

    @Test
    void quitReturnsAMemberToWhereTheyStood() throws Exception {
        String out = Console.arena("alice move 3 64 3", "alice /pk join tower", "alice /pk quit", "alice /pk quit");
        // Quitting now also shows a title. The second quit's reply keeps the spaced form "§c You".
        assertPrinted(out, "[alice] teleported to world 10.0 70.0 10.0", "[alice] teleported to world 3.0 64.0 3.0",
                "[alice title] §4You quit the parkour! | §cTry again next time!", "[alice] " + P + "§c You are not in game!");
    }

    @Test
    void checkpointMovesTheStartAndClearsEffectsAndTheResetLevelSendsBackThere() throws Exception {
        // This is the first edition's checkpoint course again: hay, then the gold checkpoint
        // reached at 2.5 70 0.5, then a drop to reset level 60. The failure now shows as a title.
        String out = Console.arena("alice /pk join tower", "setblock 1 69 0 170", "setblock 2 69 0 41",
                "alice move 1 70 0", "alice move 2.5 70 0.5", "alice move 2 60 0");
        assertPrinted(out, "[alice] effect added: JUMP", "[alice title] You got a | Checkpoint", "[alice] effect removed: JUMP",
                "[alice] teleported to world 2.5 70.0 0.5", "[alice title] §cYou have failed! | §8Back to the start!");
    }

    @Test
    void resetSendsToTheStartAndFinishWinsReturnsAndPays() throws Exception {
        String out = Console.arena("alice /pk join tower", "setblock 8 69 0 152", "setblock 9 69 0 57",
                "alice move 8 70 0", "alice move 9 70 0", "alice /pk quit");
        // Finishing on the diamond block returns alice to 0 64 0 and then pays her. 1000.0 is both
        // the deposit and the balance because the stub economy holds nothing for her beforehand.
        assertPrinted(out, "[alice] teleported to world 10.0 70.0 10.0", "[alice] teleported to world 10.0 70.0 10.0",
                "[alice title] You got | Reset", "[alice title] §balice just won! | §aCongratulations!",
                "[alice] teleported to world 0.0 64.0 0.0", "[Vault] deposited 1000.0 to alice, balance 1000.0",
                "[alice] " + P + "§c You are not in game!");
    }

    @Test
    void finishWithVaultFalseClearsTheEffectsAndPaysNothing() throws Exception {
        Console.clean();
        // Vault: false lets the plug-in run on a server without Vault. Alice picks up jump on the
        // hay and goes straight to the finish. That announces the win, sends her back, and only
        // then removes jump, with no deposit printed.
        Files.writeString(Console.DATA.resolve("messages.yml"), "Vault: false\n");
        Console console = new Console("--no-vault");
        console.play(Console.ARENA);
        String out = console.play("alice /pk join tower", "setblock 1 69 0 170", "setblock 9 69 0 57", "alice move 1 70 0",
                "alice move 9 70 0");
        assertPrinted(out, "[alice title] §balice just won!", "[alice] teleported to world 0.0 64.0 0.0", "[alice] effect removed: JUMP");
        assertFalse(out.contains("[Vault]"), out);
    }

    @Test
    void pkAloneShowsTheHelp() throws Exception {
        // /pk alone now shows the help a pk.user may use, not the credits.
        assertPrinted(Console.fresh("login u pk.user", "u /pk"), "[u] §bMember Commands:");
    }

    @Test
    void removeRemovesTheArena() throws Exception {
        // remove needs only pk.create. The nameless remove fails and u is refused, leaving hill.
        String out = Console.fresh("op admin", "login admin", "admin /pk create tower", "admin /pk create hill",
                "login c pk.create", "login u pk.user", "c /pk remove tower", "c /pk remove", "u /pk remove hill");
        assertPrinted(out, "[c] " + P + "§aThe parkour map has been removed!",
                "[c] " + P + "§cMissing argument! Correct usage /pk remove {MapName}", "[u] " + P + "§cYou don't");
        assertTrue(Console.file("config.yml").endsWith("arenas:\n- hill\n"), Console.file("config.yml"));
    }

    @Test
    void signsMadeByAnAdminJoinAndLeave() throws Exception {
        // Sign lines are split on |. The admin's signs, tagged [PK] and [pk], join tower and
        // leave. bob, a plain member, writes the same join sign at 3 64 1, and alice clicks it
        // first. Had that click joined her, clicking the admin's join sign would print already in
        // game, which the last check rules out.
        String out = Console.arena("login bob pk.user", "admin sign 1 64 1 [PK]|join|tower", "admin sign 2 64 1 [pk]|Leave",
                "bob sign 3 64 1 [PK]|join|tower", "alice click 3 64 1", "alice click 1 64 1", "alice click 2 64 1");
        assertPrinted(out, "[alice title] §bYou joined parkour!", "[alice] teleported to world 10.0 70.0 10.0",
                "[alice] teleported to world 0.0 64.0 0.0", "[alice title] §4You quit the parkour!");
        assertFalse(out.contains("already in game"), out);
    }
}
