// Bukkit API stand-in
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public class ItemMeta extends ArrayList<Object> {
    /**
     * Appends rather than replacing, unlike Bukkit.
     */
    public void setDisplayName(String displayName) {
        add(displayName);
    }

    public void addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        add(enchantment + " " + level);
    }

    public void addItemFlags(ItemFlag... flags) {
        addAll(List.of(flags));
    }
}
