/*
 * Adds the first edition's own jobs to the shared ones. Its replies are mostly chat lines with a
 * space after the colour code, /pk alone gives credits, and delete is granted by pk.delete. Title
 * lines are checked under a "[name title]" tag.
 */
package uk.cynolin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uk.cynolin.Console.assertPrinted;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * The jobs of the first edition, played on the stand-in server's console as a user plays them.
 */
class Jobs001Test extends BothEditionsJobs {

    @Test
    void startWithVaultTrueNeedsVault() throws Exception {
        Console.clean();
        // Vault: true is the only key written. The first server, started without Vault, leaves /pk
        // unknown to alice. The second server, on the same unchanged folder, has Vault and answers
        // with the empty list [].
        Files.writeString(Console.DATA.resolve("messages.yml"), "Vault: true\n");
        assertPrinted(new Console("--no-vault").play("login alice pk.user", "alice /pk list"), "[alice] Unknown command.");
        assertPrinted(new Console().play("login alice pk.user", "alice /pk list"), "[alice] " + P + "§b[]");
    }

    @Test
    void helpByPermission() throws Exception {
        // pk.admin sees the setup section, and pk.user reaches the user help through ? but not the
        // setup section. A player with no permission gets a reply whose &c is left as written.
        String out = Console.fresh("login a pk.admin", "login u pk.user", "login n", "a /pk help", "u /pk ?", "n /pk help");
        assertPrinted(out, "[a] " + P + "§n§n§3 setup commands", "[u] " + P + "§b /pk help - Show this help",
                "[n] " + P + "&cYou don't have permission to do that!");
        assertFalse(out.contains("[u] " + P + "§n§n§3 setup commands"), out);
    }

    @Test
    void createAddsTheArena() throws Exception {
        // u holds pk.user but not pk.create, and the nameless create fails. So tower is the only
        // arena and ends the file.
        String out = Console.fresh("login c pk.create", "login u pk.user", "c /pk create tower", "c /pk create", "u /pk create hill");
        assertPrinted(out, "[c] " + P + "§a Done.", "[c] " + P + "§c Missing argument!", "[u] " + P + "&cYou don't");
        assertTrue(Console.file("config.yml").endsWith("arenas:\n- tower\n"), Console.file("config.yml"));
    }

    @Test
    void listShowsTheArenasInChatAndTitle() throws Exception {
        // Alice's list arrives both as a chat line and as a title. n, who holds no permissions, is
        // refused, and that reply uses §c.
        String out = Console.arena("alice /pk list", "login n", "n /pk list");
        assertPrinted(out, "[alice] " + P + "§b[tower]", "[alice title] [Parkour] | | [tower] |", "[n] " + P + "§cYou don't");
    }

    @Test
    void setstartSavesThePosition() throws Exception {
        // setstart with no name is refused. The file still holds the start that ARENA's setstart
        // stored while admin stood at 10 70 10.
        assertPrinted(Console.arena("admin /pk setstart"), "[admin] " + P + "§c Missing argument!");
        assertTrue(Console.file("config.yml").contains("tower:\n    x: 10.0\n    y: 70.0\n    z: 10.0\n    world: world\n"));
    }

    @Test
    void joinStoresTheRunAndTeleportsToTheStart() throws Exception {
        // Joining needs a name and a known arena. A second join of tower is refused while the
        // first run lasts, and n lacks the permission.
        String out = Console.arena("alice /pk join", "alice /pk join nowhere", "alice /pk join tower", "alice /pk join tower",
                "login n", "n /pk join tower");
        assertPrinted(out, "[alice] " + P + "§c Please specify arena name.", "[alice] " + P + "§c I can't find that arena.",
                "[alice title] §bYou have Joined Parkour | tower", "[alice] teleported to world 10.0 70.0 10.0",
                "[alice] " + P + "§c You are already in game!", "[n] " + P + "§c You don't have permission to do that!");
    }

    @Test
    void quitReturnsAMemberToWhereTheyStood() throws Exception {
        // alice moves to 3 64 3 before joining, and quitting sends her back there. The second quit
        // finds no run.
        String out = Console.arena("alice move 3 64 3", "alice /pk join tower", "alice /pk quit", "alice /pk quit");
        assertPrinted(out, "[alice] teleported to world 10.0 70.0 10.0", "[alice] teleported to world 3.0 64.0 3.0",
                "[alice] " + P + "§c You are not in game!");
    }

    @Test
    void checkpointMovesTheStartAndClearsEffectsAndTheResetLevelSendsBackThere() throws Exception {
        // Hay at 1 69 0 gives jump. The gold block at 2 69 0 is a checkpoint, reached by a move to
        // 2.5 70 0.5, whose floored position has that block below it. The checkpoint clears jump
        // and becomes the start, so dropping to y 60, the reset level, teleports back to 2.5 70
        // 0.5 and not to 10 70 10.
        String out = Console.arena("alice /pk join tower", "setblock 1 69 0 170", "setblock 2 69 0 41",
                "alice move 1 70 0", "alice move 2.5 70 0.5", "alice move 2 60 0");
        assertPrinted(out, "[alice] effect added: JUMP", "[alice title] You got a | Checkpoint", "[alice] effect removed: JUMP",
                "[alice] teleported to world 2.5 70.0 0.5", "[alice] " + P + "§c You failed! Try again.");
    }

    @Test
    void resetSendsToTheStartAndFinishWinsAndQuits() throws Exception {
        // Redstone at 8 69 0 resets, giving a second teleport to 10 70 10 after the one from
        // joining. Diamond at 9 69 0 is the finish: it announces the win and returns alice to 0 64
        // 0, so the last quit finds no run.
        String out = Console.arena("alice /pk join tower", "setblock 8 69 0 152", "setblock 9 69 0 57",
                "alice move 8 70 0", "alice move 9 70 0", "alice /pk quit");
        assertPrinted(out, "[alice] teleported to world 10.0 70.0 10.0", "[alice] teleported to world 10.0 70.0 10.0",
                "[alice title] You got | Reset", "[alice] " + P + " alice just won", "[alice] teleported to world 0.0 64.0 0.0",
                "[alice] " + P + "§c You are not in game!");
    }

    @Test
    void pkAloneShowsTheCredits() throws Exception {
        // /pk with no arguments gives the credits even to a player holding no permission.
        assertPrinted(Console.fresh("login alice", "alice /pk"), "[alice] " + P + "§9 Cynolin-parkour made by cynolin",
                "[alice] " + P + "§9 Check /pk help or /pk ?");
    }

    @Test
    void deleteRemovesTheArena() throws Exception {
        String out = Console.fresh("op admin", "login admin", "admin /pk create tower", "admin /pk create hill",
                "login d pk.delete", "login c pk.create", "d /pk delete tower", "d /pk delete", "c /pk delete hill");
        // d holds pk.delete. The nameless delete fails, and c, with pk.create only, is refused, so
        // hill stays.
        assertPrinted(out, "[d] " + P + "§a Done.", "[d] " + P + "§c Missing argument!", "[c] " + P + "&cYou don't");
        assertTrue(Console.file("config.yml").endsWith("arenas:\n- hill\n"), Console.file("config.yml"));
    }
}
