/*
 * Builds and opens the month-card chest menu for one player, entirely from values in the plugin
 * config. `open` first asks `NewPlayerdata` for the player's claimable groups and stops with a
 * message if there are none. It then loads the data for the first group and creates an inventory
 * with the configured title and size. It fills that inventory with the decorative items under
 * Settings.Gui.Other, adds the card item built by `创建月卡`, and opens it. `GuiEvent` recognises this
 * menu only by comparing against the same colour-converted title.
 */
package TaltaRex.org;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Gui implements Listener {
    public static boolean use = false;
    /**
     * Holds the most recently built menu; every call to `open` replaces it, so one static
     * reference is shared by all players.
     */
    public static Inventory inv;
    public Player player;
    public void setPlayer(Player p) {
        player = p;
    }
    public static void open(Player player) {
        FileConfiguration config = Main.getInstance().getConfig();
        NewPlayerdata pd2 = new NewPlayerdata(player.getUniqueId());
        // The list holds only groups with day >= 0 that are not yet received, so an empty list
        // means there is nothing to claim.
        if(pd2.getGroups().size() <= 0) {
            Main.sendLMessage(player,config.getStringList("Settings.NoGroupMessage"));
            return;
        } else {
            Main.sendLMessage(player,Main.getInstance().getConfig().getStringList("Settings.OpenGuiMessage"));
        }
        // Only the first claimable group gets a card; `GuiEvent` picks the same first group, so
        // the click claims the card that was shown.
        NewPlayerdata pd = new NewPlayerdata(player.getUniqueId(),pd2.getGroups().get(0));
        String GuiName = config.getString("Settings.Gui.title");
        int size = config.getInt("Settings.Gui.size");
        // A missing title or a size of 0 ends the call here, after the open message has already
        // been sent.
        if (GuiName == null || size == 0) {
            return;
        }
        // "&" becomes "§" so config colour codes render, e.g. "&6Cards" gives "§6Cards".
        inv = Bukkit.createInventory(null,size,GuiName.replace("&","§"));
        ConfigurationSection se = config.getConfigurationSection("Settings.Gui.Other");
        for(String path : se.getKeys(false)) {
            // Prefixing keeps the later lookups in the form Settings.Gui.Other.<key>.<field>.
            path = "Other." + path;
            if(config.getString("Settings.Gui." + path + ".id") == null) {
                continue;
            }
            ArrayList<String> lores = new ArrayList<>();
            for (int k = 0; k < config.getStringList("Settings.Gui." + path + ".lore").size(); k++) {
                lores.add(config.getStringList("Settings.Gui." + path + ".lore").get(k).replace("&", "§"));
            }
            // The id must be an exact `Material` enum constant name.
            ItemStack item = new ItemStack(Material.valueOf(config.getString("Settings.Gui." + path + ".id")));
            item.setAmount(config.getInt("Settings.Gui." + path + ".amount"));
            // The configured data value is applied as the item's durability.
            item.setDurability((short) config.getInt("Settings.Gui." + path + ".data"));
            ItemMeta itemMeta = item.getItemMeta();
            itemMeta.setDisplayName(config.getString("Settings.Gui." + path + ".name").replace("&", "§"));
            itemMeta.setLore(lores);
            item.setItemMeta(itemMeta);
            if (config.getStringList("Settings.Gui." + path + ".slots") == null) {
                continue;
            }
            // Slots are read as strings, trimmed and parsed, e.g. " 13" gives slot 13; the same
            // stack is placed in every listed slot.
            for (int k = 0; k < config.getStringList("Settings.Gui." + path + ".slots").size(); k++) {
                inv.setItem(Integer.parseInt(config.getStringList("Settings.Gui." + path + ".slots").get(k).trim()), item);
            }
        }
        // Card slots are read with `getIntegerList`, unlike the string-parsed Other slots above.
        ItemStack 月卡 = 创建月卡("Settings.Gui.MonthCard",player,pd.getGroup());
        for (int i : config.getIntegerList("Settings.Gui.MonthCard.slots")) {
            inv.setItem(i,月卡);
        }
        player.openInventory(inv);
    }


    /**
     * Builds the card item from the config section at `address` for `group`, filling lore
     * placeholders from a fresh `NewPlayerdata`; e.g. the lore line "&7Days
     * %havedays%/%group_maxday%" with day 3 and maxday 30 becomes "§7Days 3/30".
     */
    public static ItemStack 创建月卡(String address,Player p,String group) {
        NewPlayerdata pd = new NewPlayerdata(p.getUniqueId(),group);
        FileConfiguration config = Main.getInstance().getConfig();
        ItemStack item = new ItemStack(Material.valueOf(config.getString(address + ".id")));
        item.setDurability((short) config.getInt(address + ".data"));
        item.setAmount(config.getInt(address + ".amount"));
        ItemMeta im = item.getItemMeta();
        im.setDisplayName(config.getString(address + ".name").replace("&", "§"));
        List<String> lore = config.getStringList(address + ".lore");
        String[] args = new String[lore.size()];
        for (int i = 0; i < lore.size(); i++) {
            // "&" is replaced last, so colour codes inside substituted values such as the group
            // name are converted too.
            args[i] = lore.get(i)
                    .replace("%group_maxday%", pd.getGroupmaxday() + "")
                    .replace("%state%", getstate(pd))
                    .replace("%refresh_time%", config.getString("Settings.Refresh"))
                    .replace("%player%", p.getName())
                    .replace("%group%", pd.getGroupname())
                    .replace("%havedays%", pd.getDay() + "")
                    .replace("&", "§");
        }
        im.setLore(Arrays.asList(args));
        item.setItemMeta(im);
        return item;
    }
    /**
     * Returns the Settings.State.false text once the card has been received and the
     * Settings.State.true text while it is still claimable.
     */
    public static String getstate(NewPlayerdata pd) {
        if(pd.isIfreceive()) {
            return Main.getInstance().getConfig().getString("Settings.State.false");
        } else {
            return Main.getInstance().getConfig().getString("Settings.State.true");
        }
    }
}
