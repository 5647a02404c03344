// Stand-in for the Minecraft server's Bukkit API (1.12 era), written for the stand-in server of stubs/: only what TaltaRex calls.
package org.bukkit.scheduler;

import org.bukkit.StandInServer;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    /** Runs this on the server thread after the delay, a tick being 50 ms. */
    public void runTaskLater(JavaPlugin plugin, long delay) {
        StandInServer.later(this, delay);
    }
}
