// Bukkit API stand-in
package org.bukkit;

public record Location(World getWorld, double x, double y, double z) {
    /**
     * Bukkit's form names each field and adds pitch and yaw.
     */
    public String toString() {
        return getWorld + " " + x + " " + y + " " + z;
    }
}
