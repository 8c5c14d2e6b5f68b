// Bukkit API stand-in
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final PlayerInventory inventory = new PlayerInventory(this);
    private final String name;
    private Location location;
    private Location compassTarget;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    /**
     * Name-based, so equal names share an ID, unlike Bukkit's account IDs.
     */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location;
    }

    public void teleport(Location location) {
        this.location = location;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * Chats only on change; Bukkit sends no such message.
     */
    public void setCompassTarget(Location target) {
        if (!target.equals(compassTarget)) {
            compassTarget = target;
            sendMessage("compass -> " + target);
        }
    }

    public void sendMessage(String message) {
        System.out.println(name + ": " + message);
    }
}
