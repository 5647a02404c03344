// Stand-in for the Minecraft server's Bukkit API (1.12 era), written for the stand-in server of stubs/: only what TaltaRex calls.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.StandInServer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

/** An online player: what the server sends to them is printed behind their name. */
public class Player implements CommandSender, OfflinePlayer {
    private final String name;
    private final boolean op;
    private final UUID uuid;
    private Inventory openInventory;

    public Player(String name, boolean op) {
        this.name = name;
        this.op = op;
        // as an offline-mode server makes it
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        StandInServer.print("[" + name + "] " + message);
    }

    public boolean isOp() {
        return op;
    }

    public boolean hasPermission(String node) {
        return op || StandInServer.defaultPermissions.contains(node);
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        StandInServer.print("[" + name + "] opens " + inventory);
    }

    /** The chest the player has open, null when none. */
    public Inventory getOpenInventory() {
        return openInventory;
    }

    /**
     * Empty here, while Bukkit resends the inventory to the client.
     */
    public void updateInventory() {
    }

    public void closeInventory() {
        openInventory = null;
        StandInServer.print("[" + name + "] closes the chest");
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        StandInServer.print("[" + name + "] hears " + sound);
    }

    public Location getLocation() {
        return new Location();
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        if (title != null) {
            StandInServer.print("[" + name + "] title: " + title);
        }
        if (subtitle != null) {
            StandInServer.print("[" + name + "] subtitle: " + subtitle);
        }
    }
}
