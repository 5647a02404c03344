// Stand-in for the Minecraft server's Bukkit API (1.12 era), written for the stand-in server of stubs/: only what TaltaRex calls.
package org.bukkit;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {
    static final Map<String, Player> players = new LinkedHashMap<>();
    /** Every player who has joined since the start, online or not. */
    static final Map<String, Player> known = new LinkedHashMap<>();
    static PluginManager pluginManager;
    static PluginCommand command;
    private static final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            StandInServer.print("[console] " + message);
        }

        public boolean isOp() {
            return true;
        }

        public boolean hasPermission(String node) {
            return true;
        }
    };

    private Bukkit() {
    }

    public static CommandSender getConsoleSender() {
        return console;
    }

    public static Player getPlayer(String name) {
        return players.get(name.toLowerCase());
    }

    public static Player getPlayer(UUID uuid) {
        for (Player player : players.values()) {
            if (player.getUniqueId().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    /** The player with this UUID who has joined, online or not; null for one never seen. */
    public static OfflinePlayer getOfflinePlayer(UUID uuid) {
        for (Player player : known.values()) {
            if (player.getUniqueId().equals(uuid)) {
                return player;
            }
        }
        // Bukkit itself returns an OfflinePlayer even for a UUID it has never seen, but this stub
        // returns null.
        return null;
    }

    public static Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    public static PluginCommand getPluginCommand(String name) {
        return command != null && command.getName().equalsIgnoreCase(name) ? command : null;
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner is dropped here, unlike in Bukkit, where the inventory keeps it as its holder.
        return new Inventory(size, title);
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        StandInServer.print("[dispatched as console] " + commandLine);
        return StandInServer.command(sender, commandLine);
    }
}
