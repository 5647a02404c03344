/*
 * Runs the daily countdown against MySQL. Each run makes sure the taltarex row exists, and once
 * the Settings.Refresh time has passed on a new day of the month, it counts down every
 * t_players_<group> table for the groups named under Settings.Group.
 */
package TaltaRex.org;

import Mysql.org.SqlUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimerTask;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;

/**
 * MySQL version of the daily refresh, with the last refresh day kept in t_data under the
 * taltarex id.
 */
public class CowThreadMysql extends TimerTask {

    @Override
    public void run()  {
       SqlUtil su = new SqlUtil();
        SimpleDateFormat day = new SimpleDateFormat("dd");
        SimpleDateFormat 刷新格式 = new SimpleDateFormat("HH:mm:ss");
        String 刷新时间 = Main.getInstance().getConfig().getString("Settings.Refresh");
        // The taltarex row is inserted on the first run, so the select below has a row to read.
        if (su.select("t_data","day","id = 'taltarex'") == null) {
            su.insertdata("t_data(id)","'taltarex'");

        }
        try {
            Date 刷新时间2 = 刷新格式.parse(刷新时间);
            Date 时间 = new Date();
            String n时间 = 刷新格式.format(时间);
            Date now时间 = 刷新格式.parse(n时间);
            String 上次刷新Day = su.select("t_data","day","id = 'taltarex'");
            String 当前Day = day.format(时间);

            if (now时间.compareTo(刷新时间2) >= 0 &&!上次刷新Day.equals(当前Day)) {

                ConfigurationSection se = Main.getInstance().getConfig().getConfigurationSection("Settings.Group");
                for (String s : se.getKeys(false)) {
                    Bukkit.getConsoleSender().sendMessage("§6TaltaRex §a--> §f同步数据成功");
                    // ifreceive is cleared before day drops, because a row at 0 becomes -1 and
                    // would then no longer match day >= 0; this order clears the flag on the same
                    // rows that are counted down.
                    su.update("t_players_"+s,"ifreceive","'false'","day >= 0" );
                    su.update("t_players_"+s,"day","day-1","day >= 0");
                    // The same day value is written once per group, and the console notice above
                    // is likewise printed once per group.
                    su.update("t_data","day","'"+当前Day+"'","id = 'taltarex'");
                }



           }else {
                Bukkit.getConsoleSender().sendMessage("§6TaltaRex §a--> §fSynchronous data...");
            }


        } catch (ParseException e1) {
            e1.printStackTrace();
        }
    }
}
