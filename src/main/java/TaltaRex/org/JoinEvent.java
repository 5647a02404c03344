/*
 * Opens the month-card menu for a joining player who has at least one claimable group, when
 * Settings.IfOpenEveryTime is true. The open is delayed 20 ticks, about one second, by a scheduled
 * task.
 */
package TaltaRex.org;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class JoinEvent implements Listener {
    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        NewPlayerdata pd = new NewPlayerdata(p.getUniqueId());
        if(pd.getGroups().size() > 0) {
            if (Main.getInstance().getConfig().getBoolean("Settings.IfOpenEveryTime")) {
                new BukkitRunnable() {
                    @Override
                    public void run() {
                        Gui.open(p);
                    }
                }.runTaskLater(Main.getInstance(), 20);
            }
        }
    }

}
