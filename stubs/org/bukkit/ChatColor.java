// Bukkit API stand-in
package org.bukkit;

public enum ChatColor {
    GREEN,
    RED,
    YELLOW;

    public String toString() {
        return "§" + "ace".charAt(ordinal());
    }

    /**
     * Unlike Bukkit, keeps the code letter's case.
     */
    public static String translateAlternateColorCodes(char alternateColorChar, String text) {
        return text.replaceAll("(?i)\\Q" + alternateColorChar + "\\E(?=[0-9a-fk-or])", "§");
    }
}
