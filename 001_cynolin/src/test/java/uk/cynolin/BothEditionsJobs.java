package uk.cynolin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static uk.cynolin.Console.assertPrinted;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * The jobs both editions do alike, played on the stand-in server's console; Jobs001Test and
 * Jobs002Test (which compiles this class by name) run them on their own edition.
 */
abstract class BothEditionsJobs {
    /**
     * The tests join this reply prefix, in § colour codes, to a "[name] " tag so they can match
     * whole chat lines.
     */
    static final String P = "§d[§eSheepcraft§d]";

    @Test
    void startWritesMessagesKeepingItsValuesConfigAndScoreThenLoadsTheArenas() throws Exception {
        Console.clean();
        // Only the prefix is written here. The later finishID check shows that missing keys are
        // filled in while the user's own prefix survives.
        Files.writeString(Console.DATA.resolve("messages.yml"), "cynolin:\n  prefix: '&6[Tower]'\n");
        new Console().play(Console.ARENA);
        assertTrue(Console.file("messages.yml").contains("prefix: '&6[Tower]'"));
        assertTrue(Console.file("messages.yml").contains("finishID: 57"));
        assertTrue(Console.file("config.yml").startsWith("# ####"));
        assertTrue(Files.exists(Console.DATA.resolve("score.yml")));
        // This second server on the same folder plays no ARENA lines. Alice reaching 10 70 10
        // therefore shows that the arena and its start were read back from the saved config.yml.
        assertPrinted(new Console().play("login alice pk.user", "alice /pk join tower"),
                "[alice] teleported to world 10.0 70.0 10.0");
    }

    @Test
    void setlvlSavesTheResetLevel() throws Exception {
        Console.arena();
        // Four spaces of indent put resetlvl two levels deep in the YAML.
        assertTrue(Console.file("config.yml").contains("    resetlvl: 60\n"));
    }

    @Test
    void reloadReadsTheArenasAgain() throws Exception {
        Console.clean();
        Console console = new Console();
        console.play(Console.ARENA);
        console.play("admin /pk setstart cave", "admin /pk setlvl cave 60");
        // cave gets a start and a level but is missing from the arenas list until this edit. So
        // the first join fails, and only the join after reload succeeds.
        Files.writeString(Console.DATA.resolve("config.yml"), Console.file("config.yml").replace("- tower", "- tower\n- cave"));
        assertPrinted(console.play("alice /pk join cave", "admin /pk reload", "alice /pk join cave"),
                "I can't find that arena.", "[admin] " + P + "§bsheepcraft reloaded",
                "[alice] teleported to world 10.0 70.0 10.0");
    }

    @Test
    void joinAnArenaWithNoStartOrLevelStartsAtTheOriginOfThePlayersWorld() throws Exception {
        // create alone stores no start, so the join goes to 0 0 0 in alice's world.
        assertPrinted(Console.arena("admin /pk create cave", "alice /pk join cave"), "[alice] teleported to world 0.0 0.0 0.0");
    }

    @Test
    void effectBlocksGiveOneEffectAtATime() throws Exception {
        // Each block sits at y 69, under the feet of a player moving to y 70. In the stub's
        // Material, ids 170, 49, 47 and 19 are hay, obsidian, bookshelf and sponge.
        String out = Console.arena("alice /pk join tower", "setblock 1 69 0 170", "setblock 2 69 0 49", "setblock 3 69 0 47",
                "setblock 4 69 0 19", "alice move 1 70 0", "alice move 2 70 0", "alice move 3 70 0", "alice move 4 70 0");
        // Each new effect is added, and its title shown, before the previous effect is removed.
        assertPrinted(out, "[alice] effect added: JUMP for 100 ticks, amplifier 8", "[alice title]  | Jump Boost",
                "[alice] effect added: SPEED for 100 ticks, amplifier 7", "[alice title]  | Speed", "[alice] effect removed: JUMP",
                "[alice] effect added: SLOW for 100 ticks, amplifier 2", "[alice title]  | Slowness", "[alice] effect removed: SPEED",
                "[alice] effect added: BLINDNESS for 100 ticks, amplifier 2", "[alice title]  | Blindness",
                "[alice] effect removed: SLOW");
    }

    @Test
    void leavingTheServerQuitsTheRun() throws Exception {
        // Logout fires the quit event, which ends the run and sends alice to 0 64 0. After a fresh
        // login she can join again without being told she is already in game.
        String out = Console.arena("alice /pk join tower", "alice logout", "login alice pk.user", "alice /pk join tower");
        assertPrinted(out, "[alice] teleported to world 0.0 64.0 0.0", "[alice] teleported to world 10.0 70.0 10.0");
        assertFalse(out.contains("already in game"), out);
    }

    @Test
    void stopSavesTheConfig() throws Exception {
        Console.clean();
        Console console = new Console();
        console.play(Console.ARENA);
        // config.yml is deleted while the server runs, so its return after stop can only come from
        // a save when the plug-in is disabled.
        Files.delete(Console.DATA.resolve("config.yml"));
        console.play("stop");
        assertTrue(Console.file("config.yml").contains("arenas:\n- tower\n"));
    }

    @Test
    void consoleGetsTheUsage() throws Exception {
        // A line starting with / comes from the console sender, whose expected reply is the bare
        // usage with no prefix.
        assertPrinted(Console.fresh("/pk help"), "[console] /pk help");
    }
}
