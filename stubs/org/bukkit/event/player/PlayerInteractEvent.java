// Bukkit API stand-in
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;

public record PlayerInteractEvent(Player getPlayer, Action getAction, EquipmentSlot getHand) {
    /**
     * Does nothing; in Bukkit this cancels the interaction.
     */
    public void setCancelled(boolean cancelled) {
    }
}
