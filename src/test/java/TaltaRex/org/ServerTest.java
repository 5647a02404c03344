package TaltaRex.org;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import org.bukkit.StandInServer;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the plug-in through the stand-in server and reads what the console and players receive. */
abstract class ServerTest {
    /**
     * Two-digit day of the month, as kept in Day; fixed at class load, so a run over midnight
     * won't match.
     */
    static final String TODAY = new SimpleDateFormat("dd").format(new Date());
    /**
     * Days left, group, its maxday, refresh time and claim state, joined by | on one line.
     */
    static final String PLACEHOLDERS = "papi Steve %TaltaRex_player_haveday%|%TaltaRex_group%|%TaltaRex_group_maxday%|%TaltaRex_time_upload%|%TaltaRex_player_isreceive%";
    @TempDir
    File plugins;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private int mark;

    File dataFolder() {
        return new File(plugins, "TaltaRex");
    }

    /**
     * Puts the bundled config.yml, changed by (old, new) pairs, into the data folder and starts the server; the
     * refresh time is moved to the end of the day unless a pair changes it.
     */
    String start(String... changes) throws Exception {
        // Read relative to the working directory, so tests must run from the project root.
        String config = new String(Files.readAllBytes(Paths.get("src/main/resources/config.yml")), StandardCharsets.UTF_8);
        // Pairs apply in order and each replaces every match; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < changes.length; i += 2) {
            config = config.replace(changes[i], changes[i + 1]);
        }
        dataFolder().mkdirs();
        // Applied after the pairs, so a pair that already replaced '06:00:00' keeps its time.
        Files.write(new File(dataFolder(), "config.yml").toPath(), config.replace("'06:00:00'", "'23:59:59'").getBytes(StandardCharsets.UTF_8));
        PrintStream print = new PrintStream(out, true, "UTF-8");
        // Errors share the buffer, so stack traces show up in the text that has() checks.
        System.setOut(print);
        System.setErr(print);
        StandInServer.start(plugins);
        return run();
    }

    /** Runs the lines; gives all that was printed since the last call. */
    String run(String... lines) throws Exception {
        for (String line : lines) {
            StandInServer.run(line);
        }
        byte[] printed = out.toByteArray();
        String text = new String(printed, mark, printed.length - mark, StandardCharsets.UTF_8);
        // Later calls return only what is printed after this point.
        mark = printed.length;
        return text;
    }

    @AfterEach
    void stop() throws Exception {
        // Every test stops the server so onDisable runs; the next start() clears the static state.
        StandInServer.run("stop");
    }

    YamlConfiguration data() {
        return YamlConfiguration.loadConfiguration(new File(dataFolder(), "Data.yml"));
    }

    static void has(String output, String... parts) {
        for (String part : parts) {
            assertTrue(output.contains(part), () -> "no «" + part + "» in:\n" + output);
        }
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // 100 tries 100 ms apart: about 10 s before it fails.
        for (int i = 0; i < 100; i++) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(100);
        }
        fail("not reached in 10 s");
    }
}
