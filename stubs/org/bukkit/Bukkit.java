// Bukkit API stand-in
package org.bukkit;

import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Matches the whole name only, without Bukkit's closest-prefix fallback.
 */
public class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }

    public static Server getScheduler() {
        return server;
    }

    public static List<Player> getOnlinePlayers() {
        return server.onlinePlayers;
    }

    public static Player getPlayer(String name) {
        return getOnlinePlayers().stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public static Player getPlayer(UUID uniqueId) {
        return getOnlinePlayers().stream().filter(player -> player.getUniqueId().equals(uniqueId)).findFirst().orElse(null);
    }
}
