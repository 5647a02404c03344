/*
 * Handles clicks while the month-card menu is open. Any click is cancelled while the open view has
 * the menu title, so items can't be moved. Clicks inside the menu itself are then matched against
 * the configured slots. A card slot claims the first claimable group once: it runs the group's
 * console commands, shows a title, plays a sound, persists the received flag to MySQL or Data.yml,
 * and closes the menu. Other configured slots only play their sound.
 */
package TaltaRex.org;

import Mysql.org.SqlUtil;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class GuiEvent implements Listener {

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        Player player = (Player) e.getWhoClicked();
        // A click outside any inventory window has no clicked inventory.
        if (e.getClickedInventory() == null) {
            return;
        }
        // Cancels clicks in the player's own inventory too while the menu is open, so items can't
        // be moved in or out.
        if (player.getOpenInventory().getTitle().equals(Main.getInstance().getConfig().getString("Settings.Gui.title").replace("&", "§"))) {
            e.setCancelled(true);
        }
        // From here on, only clicks inside the menu itself are handled.
        if (!e.getClickedInventory().getTitle().equals(Main.getInstance().getConfig().getString("Settings.Gui.title").replace("&", "§"))) {
            return;
        }
        player.updateInventory();
        FileConfiguration config = Main.getInstance().getConfig();
        NewPlayerdata pd2 = new NewPlayerdata(player.getUniqueId());
        // Mirrors `Gui.open` so the group claimed is the one whose card was displayed.
        NewPlayerdata pd = new NewPlayerdata(player.getUniqueId(), pd2.getGroups().get(0));
        String prefix = "Settings.Gui.";
        for (int slot : config.getIntegerList(prefix + "MonthCard.slots")) {
            if (e.getSlot() == slot) {
                // An already received card only plays the failure sound.
                if (pd.isIfreceive()) {
                    player.playSound(player.getLocation(), Sound.valueOf(config.getString(prefix + "MonthCard.Sound.false")), 1, 1);
                    return;
                }
                // Each command runs as console with %player% replaced by the clicker's name.
                for (String cmd : config.getStringList("Settings.Group." + pd.getGroup() + ".cmd")) {
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replace("%player%",player.getName()));
                }
                // Title.exist is multiplied by 10 and used for fade-in, stay and fade-out alike;
                // e.g. exist 2 gives 20 ticks each, 60 ticks or about 3 seconds in total.
                int ticks = Main.getInstance().getConfig().getInt(prefix + "MonthCard.Title.exist") * 10;
                TitleTool.sendTitle(player, ticks, ticks, ticks, Main.getInstance().getConfig().getString(prefix + "MonthCard.Title.title"));
                TitleTool.sendSubtitle(player, ticks, ticks, ticks, Main.getInstance().getConfig().getString(prefix + "MonthCard.Title.sub"));
                player.playSound(player.getLocation(), Sound.valueOf(config.getString(prefix + "MonthCard.Sound.true")), 1, 1);
                // Persisting the flag makes the next `NewPlayerdata` load drop this group from the
                // claimable list.
                if (Main.getInstance().getConfig().getBoolean("Settings.Mysql.enable")) {
                    SqlUtil su = new SqlUtil();
                    // Stored as the string 'true' and matched by player name, which the
                    // `Boolean.valueOf` read in `NewPlayerdata` turns back into true.
                    su.update("t_players_" + pd.getGroup(), "ifreceive", "'true'", "player = " + "'" + player.getName() + "'");
                } else {
                    // Same path rule as `NewPlayerdata`: %current% is replaced with the plugin's
                    // data folder.
                    File file = new File(Main.getInstance().getConfig().getString("Settings.DataPath").replace("%current%", Main.getInstance().getDataFolder() + ""), "Data.yml");
                    YamlConfiguration config2 = YamlConfiguration.loadConfiguration(file);
                    config2.set("Players." + player.getName() + "." + pd.getGroup() + ".ifreceive", true);
                    try {
                        // Commands have already run at this point, so a failed save only prints
                        // the trace.
                        config2.save(file);
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
                player.closeInventory();
                return;
            }
        }
        // The first Other entry listing the clicked slot plays its sound and ends the handler.
        ConfigurationSection se = config.getConfigurationSection("Settings.Gui.Other");
        for (String other : se.getKeys(false)) {
            for (int otherSlot : config.getIntegerList(prefix + "Other." + other + ".slots")) {
                if (e.getSlot() == otherSlot) {
                    player.playSound(player.getLocation(), Sound.valueOf(config.getString(prefix + "Other." + other + ".sound")), 1, 1);
                    return;
                }
            }
        }
    }
}
