// Bukkit API stand-in
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.inventory.ItemStack;

/**
 * Carries only the drops, with no player or death message.
 */
public record PlayerDeathEvent(List<ItemStack> getDrops) {
}
