/*
 * Each test builds a fresh Console in its own temporary folder, which enables the plug-in there,
 * then joins alice with vanish.use, bob with no permission and carol with vanish.see and
 * vanish.use. run swaps System.out for a buffer while its lines execute and returns the capture;
 * expect checks occurrence counts in it; config edits the plugins/Vanish/config.yml written on
 * enable, so a later reload sees the change.
 */
package de.zalmemex.vanish;

import static org.junit.Assert.assertEquals;

import java.io.*;
import java.nio.file.*;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import server.Console;

// Types lines at the stand-in server's console and counts what it prints.
public class VanishTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Console console;

    @Before
    public void start() throws Exception {
        console = new Console(folder.getRoot());
        run("join alice vanish.use", "join bob", "join carol vanish.see vanish.use");
    }

    private String run(String... lines) throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        for(String line : lines) {
            console.run(line);
        }
        System.setOut(stdout);
        return out.toString("UTF-8");
    }

    // Pairs: how often a part is printed, then the part.
    private static void expect(String out, Object... pairs) {
        for(int i = 0; i < pairs.length; i += 2) {
            String part = (String) pairs[i + 1];
            // Counts non-overlapping matches by how much removing them shrinks the text: removing
            // "see []" (6 chars) from 40 chars leaving 22 gives (40 - 22) / 6 = 3.
            assertEquals(part + " in:\n" + out, pairs[i], (out.length() - out.replace(part, "").length()) / part.length());
        }
    }

    private String config(String from, String to) throws Exception {
        Path config = folder.getRoot().toPath().resolve("plugins/Vanish/config.yml");
        String text = new String(Files.readAllBytes(config), "UTF-8").replace(from, to);
        Files.write(config, text.getBytes("UTF-8"));
        return text;
    }

    @Test
    public void vanishOn() throws Exception {
        run("join dave vanish.use", "dave /vanish");
        // Only bob, holding neither permission, loses sight of the vanished dave and alice.
        expect(run("alice /vanish", "who"), 1, "§aalice, you are", 4, "§ealice left", 1, "alice vanished", 1, "[alice] title: §aalice",
                1, "alice: SURVIVAL, flight true", 1, "see [dave, alice]", 3, "see []", 0, "/vanish [");
    }

    @Test
    public void vanishOff() throws Exception {
        run("join erin vanish.use creative", "alice /vanish", "erin /vanish");
        // Flight stays allowed after reappearing only for erin, who joined in creative mode.
        expect(run("alice /vanish", "erin /vanish", "who"), 2, "you are visible", 4, "§ealice joined", 1, "alice is visible", 2, "title: §c",
                1, "alice: SURVIVAL, flight false", 1, "erin: CREATIVE, flight true", 4, "see []", 0, "/vanish [");
    }

    @Test
    public void changeAnotherPlayer() throws Exception {
        expect(run("join dave vanish.use", "dave /vanish", "carol /vanish change bob", "who"), 1, "§abob, you are", 1, "title: §abob", 1, "bob vanished", 1, "see [dave, bob]", 3, "see []");
        // Changing bob a second time makes him visible again, shown by the red §c title; x matches
        // no online player.
        expect(run("carol /vanish change bob", "carol /vanish change x"), 1, "title: §cbob", 1, "Player not found", 0, "/vanish [");
    }

    @Test
    public void help() throws Exception {
        expect(run("alice /vanish help"), 1, "/vanish change <player>", 0, "/vanish [");
    }

    @Test
    public void enableWritesConfigAndReloadReadsIt() throws Exception {
        // The text returned is the file as written on enable, so these counts show the default
        // keys were copied into it.
        expect(config("you are vanished", "gone"), 1, "Actionbar:", 1, "CanSeeOtherPlayersInVanish: true");
        expect(run("alice /vanish reload", "alice /vanish"), 1, "has reloaded", 1, "§aalice, gone.");
    }

    @Test
    public void noPermission() throws Exception {
        expect(run("bob /vanish"), 1, "§cbob, you may not", 0, "left");
    }

    @Test
    public void consoleInfoLine() throws Exception {
        expect(run("console vanish"), 1, "[console] §7Plugin by ExampleDev - v0.2", 0, "left");
    }

    @Test
    public void joiningPlayersDoNotSeeVanished() throws Exception {
        // bob and dan, neither holding vanish.see, are the two who cannot see alice.
        expect(run("alice /vanish", "join dan", "join eve vanish.see", "who"), 2, "see [alice]", 3, "see []");
    }

    @Test
    public void actionBarEveryTwentyTicks() throws Exception {
        run("alice /vanish");
        // Scheduled at tick 0 with delay 0, which the console raises to 1, the task runs at ticks
        // 1 and 21 within 40 ticks: two action bars, both for alice.
        expect(run("tick 40"), 2, "[alice] action bar: §7alice, you are vanished.", 2, "action bar");
    }

    @Test
    public void switchesOffAndUnknownSubcommand() throws Exception {
        // Replaces every ": true" in the saved file, so all boolean switches written on enable
        // read false after the reload.
        config(": true", ": false");
        // With every switch false, none of the five lines prints a title.
        expect(run("alice /vanish reload", "carol /vanish change bob", "alice /vanish", "alice /vanish foo", "who"), 1, "alice: SURVIVAL, flight true, cannot see [bob]", 0, "title", 1, "/vanish [");
    }
}
