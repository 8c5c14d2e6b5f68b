// Bukkit API stand-in
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class PlayerInventory extends ArrayList<ItemStack> {
    private final Player owner;

    public PlayerInventory(Player owner) {
        this.owner = owner;
    }

    public void addItem(ItemStack... items) {
        addAll(List.of(items));
        owner.sendMessage("got " + List.of(items));
    }

    public ItemStack getItemInMainHand() {
        // Not Bukkit's held slot; empty gives null, not air.
        return isEmpty() ? null : get(0);
    }
}
