// Bukkit API stand-in
package org.bukkit;

import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.*;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    final List<Player> onlinePlayers = new ArrayList<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<Long, List<Runnable>> tasks = new HashMap<>();
    private long currentTick;

    public Server() throws Exception {
        Bukkit.server = this;
        Map<String, ?> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        ((Map<String, ?>) description.get("commands")).keySet().forEach(name -> commands.put(name, new Command()));
        ((JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance()).onEnable();
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    /**
     * Returns the server itself, where Bukkit returns a separate PluginManager.
     */
    public Server getPluginManager() {
        return this;
    }

    /**
     * The plugin is ignored; Bukkit rejects registration from a plugin that is not enabled.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    /**
     * Returns no task ID, unlike Bukkit's int result, and ignores the plugin.
     */
    public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable action, long delay, long period) {
        scheduleSyncDelayedTask(plugin, () -> {
            action.run();
            scheduleSyncRepeatingTask(plugin, action, period, period);
        }, delay);
    }

    public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable action, long delay) {
        tasks.computeIfAbsent(currentTick + Math.max(delay, 1), tick -> new ArrayList<>()).add(action);
    }

    /**
     * Calls every matching annotated method in reflection order, with no EventPriority ordering or
     * ignoreCancelled check as in Bukkit.
     */
    private void callEvent(Object event) throws Exception {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    public void run(String line) throws Exception {
        String[] words = line.split(" ");
        Player player = Bukkit.getPlayer(words[0]);
        switch (words[1]) {
            case "joins" -> onlinePlayers.add(new Player(words[0], new Location(World.NORMAL, onlinePlayers.size() + 1, 64, 0)));
            case "quits" -> onlinePlayers.remove(player);
            case "types" -> commands.get(words[2]).execute(words[0].equals("console") ? System.out::println : player,
                    words[2], Arrays.copyOfRange(words, 3, words.length));
            case "clicks" -> callEvent(new PlayerInteractEvent(player, Action.valueOf(words[2]), EquipmentSlot.valueOf(words[3])));
            case "portals" -> {
                callEvent(new PlayerPortalEvent(player, player.getLocation()));
                player.teleport(World.valueOf(words[2]).getSpawnLocation());
                callEvent(new PlayerChangedWorldEvent(player));
            }
            case "dies" -> {
                PlayerDeathEvent death = new PlayerDeathEvent(new ArrayList<>(player.getInventory()));
                player.getInventory().clear();
                callEvent(death);
                System.out.println(words[0] + " drops " + death.getDrops());
            }
            case "respawns" -> {
                player.teleport(World.NORMAL.getSpawnLocation());
                callEvent(new PlayerRespawnEvent(player));
            }
            case "ticks" -> {
                for (int count = 0; count < Integer.parseInt(words[0]); count++) {
                    tasks.getOrDefault(++currentTick, List.of()).forEach(Runnable::run);
                    tasks.remove(currentTick);
                }
            }
        }
    }

    public static void main(String[] arguments) throws Exception {
        Server server = new Server();
        Scanner input = new Scanner(System.in);
        while (input.hasNextLine()) {
            server.run(input.nextLine());
        }
    }
}
