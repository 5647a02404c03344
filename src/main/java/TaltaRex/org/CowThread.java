/*
 * Runs the daily countdown on Data.yml as a TimerTask. Each run reloads the file, and once the
 * Settings.Refresh time of day has passed on a day not yet recorded, it subtracts one from each
 * held count, clears ifreceive and records today's day of the month.
 */
package TaltaRex.org;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class CowThread extends TimerTask {

    @Override
    public void run()  {
        File file = new File(Main.getInstance().getConfig().getString("Settings.DataPath").replace("%current%", Main.getInstance().getDataFolder() + ""), "Data.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        SimpleDateFormat day = new SimpleDateFormat("dd");
        SimpleDateFormat 刷新格式 = new SimpleDateFormat("HH:mm:ss");
        String 刷新时间 = Main.getInstance().getConfig().getString("Settings.Refresh");
        try {
            Date 刷新时间2 = 刷新格式.parse(刷新时间);
            Date 时间 = new Date();
            // Formatting now as HH:mm:ss and parsing it back drops the date, so both values share
            // one date and compareTo weighs only the time of day. Example: with Refresh at
            // 04:00:00, a clock of 03:59:59 waits, and 04:00:00 or later can run.
            String n时间 = 刷新格式.format(时间);
            Date now时间 = 刷新格式.parse(n时间);
            String 当前Day = day.format(时间);
            // The stored "Day" key holds the day of the month of the last refresh. Comparing that
            // against today runs the refresh at most once per day.
            String 上次刷新Day = config.getString("Day");

            if (now时间.compareTo(刷新时间2) >= 0 &&!上次刷新Day.equals(当前Day)) {

                Bukkit.getConsoleSender().sendMessage("§6TaltaRex §a--> §f同步数据成功");
                ConfigurationSection se = config.getConfigurationSection("Players");
                for (String key : se.getKeys(false)) {
                    ConfigurationSection se2 = config.getConfigurationSection("Players." + key);
                    for (String s : se2.getKeys(false)) {
                        int 剩余天数 = config.getInt("Players." + key + "." + s + ".day");
                        // Counts of 0 or more drop by one and lose their ifreceive flag, so 0
                        // becomes -1; counts already below zero stay as they are, which keeps -1
                        // as the value that set checks for.
                        if (剩余天数 >= 0) {
                            config.set("Players." + key + "." + s + ".day", (剩余天数 - 1));
                            config.set("Players." + key + "." + s + ".ifreceive", false);
                        }
                    }
                }
                // Saved once after the loop, so the day is recorded even when no card is held.
                config.set("Day",当前Day);
                try {
                    config.save(file);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }else {
                Bukkit.getConsoleSender().sendMessage("§6TaltaRex §a--> §fSynchronous data...");
            }


        } catch (ParseException e1) {
            // A Refresh value that does not parse as HH:mm:ss is only printed, and nothing is
            // counted down on that run.
            e1.printStackTrace();
        }
    }
}
