// Stand-in for the Minecraft server's Bukkit API (1.12 era), written for the stand-in server of stubs/: only what TaltaRex calls.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    UUID getUniqueId();

    String getName();
}
