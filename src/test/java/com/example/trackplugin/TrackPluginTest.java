/*
 * Runs the plugin against the stub server in short scripted scenarios and compares all text
 * printed to standard output with the expected text. Each test gives assertPrints a
 * comma-separated script, and Server.run carries out each step: players join, fire events, type
 * commands or let ticks pass. Player messages and compass target changes print as "name: text".
 * Joining players stand at x equal to the count of players already online plus one, so a fresh
 * server puts a at 1, b at 2 and c at 3. The constants hold output fragments that recur across
 * tests.
 */
package com.example.trackplugin;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.Server;
import org.junit.Test;

public class TrackPluginTest {
    /**
     * The granted compass as ItemStack.toString renders it: the type, then the meta list of
     * display name, enchantment with level, and flag.
     */
    private static final String GOT = "a: got [COMPASS [§e[§cCompass§e], VANISHING_CURSE 1, HIDE_ENCHANTS]]\n";
    private static final String GIVEN = GOT + "a: §aYou have been given a tracking compass.\n";
    /**
     * b is the second to join, so it stands at x 2.0 in NORMAL.
     */
    private static final String TRACKING_B = "a: §aNow tracking b\na: compass -> NORMAL 2.0 64.0 0.0\n";
    /**
     * NORMAL's spawn point, fixed at 0, 64, 0 by World.getSpawnLocation.
     */
    private static final String TO_SPAWN = "a: compass -> NORMAL 0.0 64.0 0.0\n";

    /**
     * Output is redirected before the Server is built, so anything printed while the plugin
     * enables is also captured. Each new Server reloads plugin.yml and enables a fresh plugin
     * instance. The script is split on ", ", so no single step may contain that sequence.
     */
    private void assertPrints(String expected, String lines) throws Exception {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        System.setOut(new PrintStream(output, true, "UTF-8"));
        Server server = new Server();
        for (String line : lines.split(", ")) {
            server.run(line);
        }
        assertEquals(expected, output.toString("UTF-8"));
    }

    @Test
    public void compassTracker() throws Exception {
        assertPrints("§cOnly players can use this command!\n" + GIVEN, "a joins, console types compasstracker, a types compasstracker");
    }

    @Test
    public void track() throws Exception {
        assertPrints("a: §cPlayer not found!\n" + TRACKING_B + TO_SPAWN + "a: §eTracking disabled\n",
                "a joins, b joins, a types track x, a types track B, b quits, 20 ticks, c joins, b joins, 20 ticks, a types track");
    }

    @Test
    public void rightClick() throws Exception {
        assertPrints(GIVEN + "a: §cNo other players online to track.\na: compass -> NORMAL 3.0 64.0 0.0\na: §aNow tracking b\n"
                + "a: compass -> NORMAL 2.0 64.0 0.0\na: §aNow tracking c\na: compass -> NORMAL 3.0 64.0 0.0\na: §aNow tracking b\n",
                "a joins, a types compasstracker, a clicks RIGHT_CLICK_AIR HAND, c joins, b joins, a clicks LEFT_CLICK_AIR HAND, "
                        + "a clicks RIGHT_CLICK_AIR OFF_HAND, a clicks RIGHT_CLICK_BLOCK HAND, a clicks RIGHT_CLICK_AIR HAND, "
                        + "a clicks RIGHT_CLICK_AIR HAND");
    }

    @Test
    public void otherWorld() throws Exception {
        assertPrints(TRACKING_B + "a: compass -> THE_END 0.0 64.0 0.0\na: compass -> NORMAL 2.0 64.0 0.0\n" + TO_SPAWN,
                "a joins, b joins, a types track b, b portals NETHER, a portals THE_END, a portals NORMAL, b portals NORMAL, 20 ticks");
    }

    @Test
    public void deathAndRespawn() throws Exception {
        assertPrints(GIVEN + TRACKING_B + "a drops []\nb: §cPlayer not found!\n" + TO_SPAWN + GOT,
                "a joins, b joins, a types compasstracker, a types track b, a dies, a respawns, b respawns, b types track x, 1 ticks");
    }
}
