package uk.cynolin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Server;

/**
 * Test helper, shared by name with 002's tests: the stand-in server on the plug-in this module
 * built (target/classes, which the server loads as it loads a jar), in the working folder target/run,
 * keeping all that it prints.
 */
class Console {
    static final Path DATA = Path.of("plugins/cynolin-parkour");
    /** An operator makes arena tower (start 10 70 10, reset level 60); alice, a member, logs in at 0 64 0. */
    static final String[] ARENA = {"op admin", "login admin", "admin /pk create tower", "admin move 10 70 10",
            "admin /pk setstart tower", "admin /pk setlvl tower 60", "login alice pk.user"};
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final PrintStream capture = new PrintStream(printed, true, StandardCharsets.UTF_8);
    private Server server;

    /** Starts the server on the plugins folder as it stands; "--no-vault" gives a server without Vault. */
    Console(String... options) {
        String[] args = Stream.concat(Stream.of(options), Stream.of("../classes")).toArray(String[]::new);
        captured(() -> server = new Server(args));
    }

    /** Plays the console lines, "stop" as the console does; returns all that was printed so far. */
    String play(String... lines) {
        captured(() -> {
            for (String line : lines) {
                if (!server.execute(line)) {
                    server.stop();
                }
            }
            return null;
        });
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** Plays the lines on a server started on an empty folder. */
    static String fresh(String... lines) throws Exception {
        clean();
        return new Console().play(lines);
    }

    private void captured(Callable<?> run) {
        PrintStream out = System.out;
        System.setOut(capture);
        try {
            run.call();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            System.setOut(out);
        }
    }

    /** Plays ARENA, then the lines, on a server started on an empty folder. */
    static String arena(String... lines) throws Exception {
        return fresh(Stream.concat(Stream.of(ARENA), Stream.of(lines)).toArray(String[]::new));
    }

    /** Each text must be printed, in this order. */
    static void assertPrinted(String printed, String... texts) {
        int at = 0;
        for (String text : texts) {
            at = printed.indexOf(text, at);
            assertTrue(at >= 0, "not printed in this order: " + text + "\n" + printed);
            at += text.length();
        }
    }

    static void clean() throws Exception {
        if (Files.exists(Path.of("plugins"))) {
            try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        Files.createDirectories(DATA);
    }

    static String file(String name) throws Exception {
        return Files.readString(DATA.resolve(name));
    }
}
