/*
 * Lets players point their compass at another online player. Tracker-to-target pairs are set by
 * the track command or by right-clicking a compass, which cycles through the other online players
 * by name. A repeating task refreshes every tracker's compass each second and drops pairs where
 * either player has gone offline. If the target is in another world, the compass points at the
 * last portal the target left from the tracker's environment, or at that world's spawn. Compasses
 * are kept out of death drops, and trackers get a fresh one one tick after respawning.
 */
package com.example.trackplugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class TrackPlugin extends JavaPlugin implements Listener {
    /**
     * Keyed by tracker UUID with the target UUID as value, so each tracker has one target while
     * several trackers may share one.
     */
    private final Map<UUID, UUID> trackers = new HashMap<>();
    /**
     * For each player, where they last stepped through a portal, keyed by the environment they
     * left; a later portal from the same environment overwrites it.
     */
    private final Map<UUID, Map<World.Environment, Location>> portalData = new HashMap<>();

    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
        // getCommand returns null for a command missing from plugin.yml, so enabling fails at once
        // instead of later.
        Objects.requireNonNull(getCommand("track")).setExecutor(new TrackCommand());
        Objects.requireNonNull(getCommand("compasstracker")).setExecutor(new CompassTrackerCommand());

        // Runs with no delay and then every 20 ticks, about once a second at normal server speed.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(this, () -> {
            // The loop works on a copy because it removes entries from trackers, which would break
            // iteration over the live map.
            Map<UUID, UUID> trackersCopy = new HashMap<>(trackers);
            for (Map.Entry<UUID, UUID> entry : trackersCopy.entrySet()) {
                Player tracker = Bukkit.getPlayer(entry.getKey());
                Player target = Bukkit.getPlayer(entry.getValue());

                if (tracker == null || target == null) {
                    trackers.remove(entry.getKey());
                    continue;
                }

                updateCompassTarget(tracker, target);
            }
        }, 0, 20);
    }

    private void updateCompassTarget(Player tracker, Player target) {
        if (tracker.getWorld().equals(target.getWorld())) {
            tracker.setCompassTarget(target.getLocation());
        } else {
            // An empty map stands in for a target who never used a portal, which sends the lookup
            // to the spawn branch below.
            Map<World.Environment, Location> portals = portalData.getOrDefault(
                    target.getUniqueId(), new EnumMap<>(World.Environment.class));
            // Lookup uses the tracker's environment: a target who went from the overworld to the
            // nether stored their overworld portal under NORMAL, so an overworld tracker points
            // there.
            Location portalLoc = portals.get(tracker.getWorld().getEnvironment());

            // The world must also match, since two worlds can share an environment.
            if (portalLoc != null && portalLoc.getWorld().equals(tracker.getWorld())) {
                tracker.setCompassTarget(portalLoc);
            } else {
                tracker.setCompassTarget(tracker.getWorld().getSpawnLocation());
            }
        }
    }

    @EventHandler
    public void onPortalUse(PlayerPortalEvent event) {
        Player player = event.getPlayer();
        // getFrom is the spot before teleporting, i.e. the portal in the world being left.
        portalData.computeIfAbsent(player.getUniqueId(), k -> new EnumMap<>(World.Environment.class))
                .put(event.getFrom().getWorld().getEnvironment(), event.getFrom());
    }

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        // Any compass is removed from the drops, not only tracking ones.
        event.getDrops().removeIf(item -> item != null && item.getType() == Material.COMPASS);
    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        if (trackers.containsKey(player.getUniqueId())) {
            // Runs one tick later so the item and target apply to the player after the respawn has
            // finished.
            Bukkit.getScheduler().scheduleSyncDelayedTask(this, () -> {
                player.getInventory().addItem(createTrackingCompass());
                Player target = Bukkit.getPlayer(trackers.get(player.getUniqueId()));
                if (target != null) updateCompassTarget(player, target);
            }, 1L);
        }
    }

    @EventHandler
    public void onWorldChange(PlayerChangedWorldEvent event) {
        Player player = event.getPlayer();
        // Refreshes right away on a world change instead of waiting up to a second for the
        // repeating task.
        if (trackers.containsKey(player.getUniqueId())) {
            Player target = Bukkit.getPlayer(trackers.get(player.getUniqueId()));
            if (target != null) updateCompassTarget(player, target);
        }
    }

    @EventHandler
    public void onCompassClick(PlayerInteractEvent event) {
        // 仅处理主手事件（避免副手重复触发）
        if (event.getHand() != EquipmentSlot.HAND) return;

        // 仅处理右键动作（空气或方块）
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        Player player = event.getPlayer();
        ItemStack inHand = player.getInventory().getItemInMainHand();

        // 确认是指南针
        if (inHand == null || inHand.getType() != Material.COMPASS) return;

        // 获取所有在线玩家列表（排除自己）
        List<Player> onlinePlayers = new ArrayList<>();
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (!p.equals(player)) onlinePlayers.add(p);
        }

        if (onlinePlayers.isEmpty()) {
            player.sendMessage(ChatColor.RED + "No other players online to track.");
            return;
        }

        // 按玩家名称字母顺序排序
        onlinePlayers.sort(Comparator.comparing(Player::getName));

        // 找到当前追踪的目标在列表中的位置，没有追踪对象时选中第一个
        UUID currentTargetUUID = trackers.get(player.getUniqueId());
        // Stays 0, the first name, when nothing is tracked or the current target is no longer
        // online.
        int currentIndex = 0;
        if (currentTargetUUID != null) {
            for (int i = 0; i < onlinePlayers.size(); i++) {
                if (onlinePlayers.get(i).getUniqueId().equals(currentTargetUUID)) {
                    // With players [A, B, C] and C tracked at index 2, (2 + 1) % 3 = 0 picks A
                    // again.
                    currentIndex = (i + 1) % onlinePlayers.size(); // 下一个（循环）
                    break;
                }
            }
        }

        Player newTarget = onlinePlayers.get(currentIndex);
        // Replaces any earlier target, the same as the track command.
        trackers.put(player.getUniqueId(), newTarget.getUniqueId());
        updateCompassTarget(player, newTarget);

        player.sendMessage(ChatColor.GREEN + "Now tracking " + newTarget.getName());
        event.setCancelled(true); // 防止原本的右键行为干扰
    }

    private class TrackCommand implements CommandExecutor {
        public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(ChatColor.RED + "Only players can use this command!");
                return true;
            }

            Player tracker = (Player) sender;
            // With no arguments the command clears tracking and resets the compass to the world
            // spawn.
            if (args.length == 0) {
                trackers.remove(tracker.getUniqueId());
                tracker.setCompassTarget(tracker.getWorld().getSpawnLocation());
                tracker.sendMessage(ChatColor.YELLOW + "Tracking disabled");
                return true;
            }

            // Only online players can be found, so offline names report not found.
            Player target = Bukkit.getPlayer(args[0]);
            if (target == null) {
                tracker.sendMessage(ChatColor.RED + "Player not found!");
                return true;
            }

            // The compass is set at once, without waiting for the repeating task.
            trackers.put(tracker.getUniqueId(), target.getUniqueId());
            tracker.sendMessage(ChatColor.GREEN + "Now tracking " + target.getName());
            updateCompassTarget(tracker, target);
            return true;
        }
    }

    private class CompassTrackerCommand implements CommandExecutor {
        public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(ChatColor.RED + "Only players can use this command!");
                return true;
            }

            Player player = (Player) sender;
            // Giving a compass does not add a tracker entry; the player picks a target by
            // right-clicking it or using the track command.
            player.getInventory().addItem(createTrackingCompass());
            player.sendMessage(ChatColor.GREEN + "You have been given a tracking compass.");
            return true;
        }
    }

    private ItemStack createTrackingCompass() {
        ItemStack compass = new ItemStack(Material.COMPASS);
        ItemMeta meta = compass.getItemMeta();
        // The & codes become colour codes, giving a yellow-bracketed red name.
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&e[&cCompass&e]"));

        // 添加附魔效果
        meta.addEnchant(org.bukkit.enchantments.Enchantment.VANISHING_CURSE, 1, true);
        // Hiding enchants keeps the curse off the tooltip while the item still has an enchantment
        // glint.
        meta.addItemFlags(org.bukkit.inventory.ItemFlag.HIDE_ENCHANTS);

        compass.setItemMeta(meta);
        return compass;
    }
}
