// Bukkit API stand-in
package org.bukkit;

public enum World {
    NORMAL,
    NETHER,
    THE_END;

    public enum Environment {
        NORMAL,
        NETHER,
        THE_END
    }

    public Environment getEnvironment() {
        return Environment.valueOf(name());
    }

    /**
     * Always 0, 64, 0; real worlds keep their own spawn.
     */
    public Location getSpawnLocation() {
        return new Location(this, 0, 64, 0);
    }
}
