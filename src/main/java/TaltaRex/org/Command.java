/*
 * Dispatches the /TaltaRex command and its tab completion: reload re-reads the config and data,
 * open shows the GUI, and give or set change how many days a player holds a group. Give adds days
 * to the count NewPlayerdata reports, while set overwrites it, and both clear the ifreceive flag
 * when a card becomes active again. Storage is chosen per call by Settings.Mysql.enable: SqlUtil
 * updates the table t_players_<group>, otherwise Players.<name>.<group> in Data.yml is edited and
 * saved. Console and player input run separate copies of this logic that differ in permission
 * checks, in how open is targeted and in who receives the confirmation.
 */
package TaltaRex.org;

import Mysql.org.SqlUtil;

import Yaml.org.Data;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Handles /TaltaRex for both console and players; console input takes the first branch and
 * never reaches the player path.
 */
public class Command implements TabExecutor {


    /**
     * Constructing the executor only prints a load notice to the console; it does not register
     * itself with any command.
     */
    public Command() {
        Bukkit.getConsoleSender().sendMessage("§6TaltaRex §f--> §aCommand success loaded!");
    }




    /**
     * Every path returns true, so Bukkit never falls back to printing the command's usage line,
     * and all feedback comes from the messages sent here.
     */
    @Override
    public boolean onCommand(CommandSender sender, org.bukkit.command.Command cmd, String label, String[] args) {

        // Console branch: after the first word is checked, reload, open, give and set are tried in
        // that order, and each returns once handled.
        if (!(sender instanceof Player)) {

            /**
             *
             * 控制台用!!!!!!!!!!!!!!
             *
             */

            if (args.length == 0) {
                Main.sendLMessage(Main.getInstance().getConfig().getStringList("Settings.HelpMessage"));
                return true;
            }
            // Anything outside the four known words gets the help text, including case variants
            // such as Reload, because equals is case-sensitive.
            if (!args[0].equals("reload") && !args[0].equals("give") && !args[0].equals("open") && !args[0].equals("set")) {
                Main.sendLMessage(Main.getInstance().getConfig().getStringList("Settings.HelpMessage"));
                return true;
            }
            if (args.length == 1 && args[0].equals("reload")) {
                if (sender.isOp()) {
                    Main.sendLMessage(Main.getInstance().getConfig().getStringList("Settings.ReloadMessage"));
                    // saveDefaultConfig writes the bundled config.yml only when the file is
                    // missing, so calling it first lets a deleted config be recreated before
                    // reloadConfig reads it.
                    Main.getInstance().saveDefaultConfig();
                    Main.getInstance().reloadConfig();
                    // Data.loadData runs after reloadConfig, so any setting it reads comes from
                    // the reloaded copy.
                    Data.loadData();
                } else {
                    Main.sendLMessage(Main.getInstance().getConfig().getStringList("Settings.NoPermission"));

                }
                return true;
            }
            // Needs exactly the name of an online player; anything else falls through to the help
            // text below.
            if (args.length == 2 && args[0].equals("open") && Bukkit.getPlayer(args[1]) != null) {
                // The GUI opens for the named player, while the confirmation goes out through the
                // one-argument sendLMessage rather than to that player.
                Gui.open(Bukkit.getPlayer(args[1]));
                Main.sendLMessage(Main.getInstance().getConfig().getStringList("Settings.OpenGuiMessage"));
                return true;
            }
            // Console give adds days to the target's current count. Example: with 剩余天数 at 3, give
            // Steve vip 10 stores 13 and reports %day% 13 and %giveday% 10.
            if (args[0].equals("give")) {
                if (args.length != 4) {
                    Main.sendMessage("&6&lTaltaRex &a&m--> &f错误的格式,请使用:/cmc give <Player> <Group> <Days>");
                    return true;
                }
                // The group must be a key under Settings.Group only when MySQL storage is on,
                // because the group name becomes part of the table name t_players_<group>. The target
                // must be online and the days a whole number.
                if ((Main.getInstance().getConfig().getBoolean("Settings.Mysql.enable") && !isConfiguredGroup(args[2])) || !isOnlineWithDays(args)) {
                    Main.sendMessage("&6&lTaltaRex &a&m--> &f错误的格式,请使用:/cmc give <Player> <Group> <Days>");
                    return true;
                }
                // Non-null here, because isOnlineWithDays has just confirmed that the name
                // resolves to an online player.
                Player givep = Bukkit.getPlayer(args[1]);
                SqlUtil su = new SqlUtil();
                // Settings.DataPath may contain %current%, which is replaced by the plugin's data
                // folder; the file is loaded even with MySQL on, but only written in the YAML
                // branch.
                File file = new File(Main.getInstance().getConfig().getString("Settings.DataPath").replace("%current%", Main.getInstance().getDataFolder() + ""), "Data.yml");
                YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
                // NewPlayerdata is built from the target's UUID and the requested group, and its
                // getDay result is the base that the new days are added to.
                NewPlayerdata pd = new NewPlayerdata(givep.getUniqueId(),args[2]);
                int 剩余天数 = pd.getDay();
                // Giving is refused, with nothing written, once the current count reaches the
                // group's maxday. Example: maxday 30 with 30 left sends DayMaxMessage; with 29
                // left, giving 10 passes and stores 39, since only the count before adding is
                // compared. A group without maxday reads as 0 through getInt, so any count of 0 or
                // more is refused.
                if (剩余天数 >= Main.getInstance().getConfig().getInt("Settings.Group." + pd.getGroup() + ".maxday")) {
                    List<String> 超出天数信息 = Main.getInstance().getConfig().getStringList("Settings.DayMaxMessage");
                    for (String m : 超出天数信息) {
                        Main.sendMessage(givep,m.replace("%maxday%", Main.getInstance().getConfig().getString("Settings.Group." + pd.getGroup() + ".maxday")));
                    }
                    return true;
                }
                // ifreceive is reset only when a count at or below zero becomes positive: -1 plus
                // 5 and 0 plus 3 both reset it, while 2 plus 3 and -5 plus 2 do not.
                if (剩余天数 <= 0 && 剩余天数+Integer.parseInt(args[3])>0) {
                    if (Main.getInstance().getConfig().getBoolean("Settings.Mysql.enable")) {
                        su.update("t_players_" + args[2], "ifreceive", "'false'", "uuid = '" + givep.getUniqueId() + "'");
                    } else {
                        // This changes only the loaded YamlConfiguration; it reaches disk through
                        // the save after the day is set, so that save must stay after this line.
                        config.set("Players." + givep.getName() + "." + args[2] + ".ifreceive", false);
                    }
                }
                if (Main.getInstance().getConfig().getBoolean("Settings.Mysql.enable")) {
                    // The new total is passed as a quoted literal, and the row is picked by the
                    // target's UUID.
                    su.update("t_players_" + args[2], "day", "'" + (Integer.parseInt(args[3]) + 剩余天数) + "'", "uuid = '" + givep.getUniqueId() + "'");
                } else {
                    config.set("Players." + givep.getName() + "." + args[2]+".day", 剩余天数 + Integer.parseInt(args[3]));
                    try {
                        config.save(file);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
                List<String> 给予消息 = Main.getInstance().getConfig().getStringList("Settings.GiveGroupMessage");
                List<String> 收到消息 = Main.getInstance().getConfig().getStringList("Settings.GetGroupMessage");
                for (String s : 收到消息) {
                    // The receiver gets GetGroupMessage, with %name% as the display name from
                    // NewPlayerdata, %day% as the new total, %giveday% as the days given and
                    // %player% as the target's name.
                    Main.sendMessage(givep,s.replace("%name%", pd.getGroupname()).replace("%day%", (Integer.parseInt(args[3]) + 剩余天数) + "").replace("%giveday%", Integer.parseInt(args[3]) + "").replace("%player%", givep.getName()));
                }
                for (String s : 给予消息) {
                    // GiveGroupMessage goes out through the one-argument sendMessage, because the
                    // command came from the console.
                    Main.sendMessage(s.replace("%name%", pd.getGroupname()).replace("%day%", (Integer.parseInt(args[3]) + 剩余天数) + "").replace("%giveday%", Integer.parseInt(args[3]) + "").replace("%player%", givep.getName()));
                }
                return true;
            }
            // Open or reload with another word count gets the help text; what is left is set.
            if (!args[0].equals("set")) {
                Main.sendLMessage(Main.getInstance().getConfig().getStringList("Settings.HelpMessage"));
                return true;
            }
            if (args.length != 4) {
                Main.sendMessage("&6&lTaltaRex &a&m--> &f错误的格式,请使用:/cmc set <Player> <Group> <Days>");
                return true;
            }
            // Same checks as give, for the same reasons.
            if ((Main.getInstance().getConfig().getBoolean("Settings.Mysql.enable") && !isConfiguredGroup(args[2])) || !isOnlineWithDays(args)) {
                Main.sendMessage("&6&lTaltaRex &a&m--> &f错误的格式,请使用:/cmc set <Player> <Group> <Days>");
                return true;
            }
            // From here the input is set with four words, an online target and an integer day
            // count, all checked above.
            SqlUtil su = new SqlUtil();
            File file = new File(Main.getInstance().getConfig().getString("Settings.DataPath").replace("%current%", Main.getInstance().getDataFolder() + ""), "Data.yml");
            YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
            Player givep = Bukkit.getPlayer(args[1]);
            NewPlayerdata pd = new NewPlayerdata(givep.getUniqueId(),args[2]);
            int 剩余天数 = pd.getDay();
            String group =pd.getGroup();
            // Set clears ifreceive when NewPlayerdata reports no group, or when the count is
            // exactly -1 and the new value is 0 or more. Example: -1 set to 7 resets it, while -2
            // set to 7 or 5 set to 7 does not.
            if (group == null || (剩余天数 == -1 && Integer.parseInt(args[3]) >= 0)) {
                if (Main.getInstance().getConfig().getBoolean("Settings.Mysql.enable")) {
                    su.update("t_players_" + args[2], "ifreceive", "'false'", "uuid = '" + givep.getUniqueId() + "'");
                } else {
                    // As in give, this in-memory change is kept only through the save that follows
                    // the day update.
                    config.set("Players." + givep.getName() + "." + args[2]+".ifreceive", false);

                }
            }
            if (Main.getInstance().getConfig().getBoolean("Settings.Mysql.enable")) {
                // Set stores args[3] as given and replaces the old count instead of adding to it;
                // a negative value such as -1 passes the integer check.
                su.update("t_players_" + args[2], "day", "'" + Integer.parseInt(args[3]) + "'", "uuid = '" + givep.getUniqueId() + "'");
            } else {
                config.set("Players." + givep.getName() + "." + args[2]+".day", Integer.parseInt(args[3]));
                try {
                    config.save(file);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            List<String> 给予消息 = Main.getInstance().getConfig().getStringList("Settings.GiveGroupMessage");
            List<String> 收到消息 = Main.getInstance().getConfig().getStringList("Settings.GetGroupMessage");
            for (String s : 收到消息) {
                // Unlike give, %name% here is the raw group key from the command, and %day% and
                // %giveday% both show the value that was set.
                Main.sendMessage(givep,s.replace("%name%", args[2]).replace("%day%", Integer.parseInt(args[3]) + "").replace("%giveday%", Integer.parseInt(args[3]) + "").replace("%player%", givep.getName()));
            }
            for (String s : 给予消息) {
                Main.sendMessage(s.replace("%name%", args[2]).replace("%day%", Integer.parseInt(args[3]) + "").replace("%giveday%", Integer.parseInt(args[3]) + "").replace("%player%", givep.getName()));
            }
            return true;
        }
        /**
         * 转换用户
         */
        Player p = (Player) sender;

        // Player branch: give and set require op, open requires the TaltaRex.open permission,
        // and reload requires op.
        if (cmd.getName().equalsIgnoreCase("TaltaRex")) {
            // cmd.getName() is the registered name, so aliases pass this check, while any other
            // command this executor serves goes straight to the final return.
            if (args.length == 0) {
                Main.sendLMessage(p,Main.getInstance().getConfig().getStringList("Settings.HelpMessage"));
                return true;
            }
            // Any two-word input stops here: try reports success and calls createtable, and every
            // other pair, such as open Steve, returns with no reply.
            if (args.length == 2) {
                if (args[0].equals("try")) {
                    Main.sendMessage(p,"成功");
                    new SqlUtil().createtable();

                }
                return true;
            }
            // An unknown first word reloads config and data before showing help, and needs
            // TaltaRex.help.
            if (!args[0].equals("reload") && !args[0].equals("give") && !args[0].equals("open") && !args[0].equals("set") ) {
                if (p.hasPermission("TaltaRex.help")) {
                    Main.getInstance().saveDefaultConfig();
                    Main.getInstance().reloadConfig();
                    Data.loadData();
                    Main.sendLMessage(p,Main.getInstance().getConfig().getStringList("Settings.HelpMessage"));
                }else {
                    Main.sendLMessage(p,Main.getInstance().getConfig().getStringList("Settings.NoPermission"));
                }
                return true;
            }else if (args.length == 1) {
                if (args[0].equals("open") ) {
                    // Open checks the TaltaRex.open permission instead of op, and it always
                    // targets the sender.
                    if (sender.hasPermission("TaltaRex.open")) {
                        Gui.open(p);
                    } else {
                        Main.sendLMessage(p,Main.getInstance().getConfig().getStringList("Settings.NoPermission"));

                    }
                    return true;
                } else if (args[0].equals("reload")) {
                    // Same reload order as the console branch, with the reply sent to the player.
                    if (sender.isOp()) {
                        Main.sendLMessage(p,Main.getInstance().getConfig().getStringList("Settings.ReloadMessage"));
                        Main.getInstance().saveDefaultConfig();
                        Main.getInstance().reloadConfig();
                        Data.loadData();
                    } else {
                        Main.sendLMessage(p,Main.getInstance().getConfig().getStringList("Settings.NoPermission"));
                    }
                    return true;
                }
            }
            // Player give follows the console version but requires op, and the sender, not the
            // console, receives GiveGroupMessage. After success it has no return of its own and
            // reaches the final return, because the set check below is false for give.
            if (args[0].equals("give")) {
                if (p.isOp()) {
                    // Three words, or a lone give that fell through from above, end here.
                    if (args.length != 4) {
                        Main.sendMessage(p,"&6&lTaltaRex &a&m--> &f错误的格式,请使用:/cmc give <Player> <Group> <Days>");
                        return true;
                    }
                    if ((Main.getInstance().getConfig().getBoolean("Settings.Mysql.enable") && !isConfiguredGroup(args[2])) || !isOnlineWithDays(args)) {
                        Main.sendMessage(p,"&6&lTaltaRex &a&m--> &f错误的格式,请使用:/cmc give <Player> <Group> <Days>");
                        return true;
                    }
                    Player givep = Bukkit.getPlayer(args[1]);
                    SqlUtil su = new SqlUtil();
                    File file = new File(Main.getInstance().getConfig().getString("Settings.DataPath").replace("%current%", Main.getInstance().getDataFolder() + ""), "Data.yml");
                    YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
                    NewPlayerdata pd = new NewPlayerdata(givep.getUniqueId(),args[2]);
                    int 剩余天数 = pd.getDay();
                    // Same maxday refusal as the console give; DayMaxMessage goes to the target,
                    // not to the operator.
                    if (剩余天数 >= Main.getInstance().getConfig().getInt("Settings.Group." + pd.getGroup() + ".maxday")) {
                        List<String> 超出天数信息 = Main.getInstance().getConfig().getStringList("Settings.DayMaxMessage");
                        for (String m : 超出天数信息) {
                            Main.sendMessage(givep,m.replace("%maxday%", Main.getInstance().getConfig().getString("Settings.Group." + pd.getGroup() + ".maxday")));
                        }
                        return true;
                    }
                    // Same rule as the console give: ifreceive resets only when a count at or
                    // below zero becomes positive.
                    if (剩余天数 <= 0 && 剩余天数+Integer.parseInt(args[3])>0) {
                        if (Main.getInstance().getConfig().getBoolean("Settings.Mysql.enable")) {
                            su.update("t_players_" + args[2], "ifreceive", "'false'", "uuid = '" + givep.getUniqueId() + "'");
                        } else {
                            config.set("Players." + givep.getName() + "." + args[2]+".ifreceive", false);

                        }
                    }
                    if (Main.getInstance().getConfig().getBoolean("Settings.Mysql.enable")) {
                        su.update("t_players_" + args[2], "day", "'" + (Integer.parseInt(args[3]) + 剩余天数) + "'", "uuid = '" + givep.getUniqueId() + "'");
                    } else {
                        // Any ifreceive change made above is written by this same save.
                        config.set("Players." + givep.getName() + "." + args[2]+".day", 剩余天数 + Integer.parseInt(args[3]));
                        try {
                            config.save(file);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    List<String> 给予消息 = Main.getInstance().getConfig().getStringList("Settings.GiveGroupMessage");
                    List<String> 收到消息 = Main.getInstance().getConfig().getStringList("Settings.GetGroupMessage");
                    for (String s : 收到消息) {
                        Main.sendMessage(givep,s.replace("%name%", pd.getGroupname()).replace("%day%", (Integer.parseInt(args[3]) + 剩余天数) + "").replace("%giveday%", Integer.parseInt(args[3]) + "").replace("%player%", givep.getName()));
                    }
                    for (String s : 给予消息) {
                        Main.sendMessage(p,s.replace("%name%", pd.getGroupname()).replace("%day%", (Integer.parseInt(args[3]) + 剩余天数) + "").replace("%giveday%", Integer.parseInt(args[3]) + "").replace("%player%", givep.getName()));
                    }
                } else {
                    Main.sendLMessage(p,Main.getInstance().getConfig().getStringList("Settings.NoPermission"));
                    return true;
                }

            }
            // Player set follows the console set behind an op check, and the operator receives
            // GiveGroupMessage.
            if (args[0].equals("set")) {
                if (p.isOp()) {
                    if (args.length != 4) {
                        Main.sendMessage(p,"&6&lTaltaRex &a&m--> &f错误的格式,请使用:/cmc set <Player> <Group> <Days>");
                        return true;
                    }
                    if ((Main.getInstance().getConfig().getBoolean("Settings.Mysql.enable") && !isConfiguredGroup(args[2])) || !isOnlineWithDays(args)) {
                        Main.sendMessage(p,"&6&lTaltaRex &a&m--> &f错误的格式,请使用:/cmc set <Player> <Group> <Days>");
                        return true;
                    }
                    SqlUtil su = new SqlUtil();
                    File file = new File(Main.getInstance().getConfig().getString("Settings.DataPath").replace("%current%", Main.getInstance().getDataFolder() + ""), "Data.yml");
                    YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
                    Player givep = Bukkit.getPlayer(args[1]);
                    NewPlayerdata pd = new NewPlayerdata(givep.getUniqueId(),args[2]);
                    int 剩余天数 = pd.getDay();
                    String group =pd.getGroup();
                    // Same reset rule as the console set: no group from NewPlayerdata, or -1
                    // moving to 0 or more.
                    if (group == null || (剩余天数 == -1 && Integer.parseInt(args[3]) >= 0)) {
                        if (Main.getInstance().getConfig().getBoolean("Settings.Mysql.enable")) {
                            su.update("t_players_" + args[2], "ifreceive", "'false'", "uuid = '" + givep.getUniqueId() + "'");
                        } else {
                            config.set("Players." + givep.getName() + "." + args[2]+".ifreceive", false);

                        }
                    }
                    if (Main.getInstance().getConfig().getBoolean("Settings.Mysql.enable")) {
                        su.update("t_players_" + args[2], "day", "'" + Integer.parseInt(args[3]) + "'", "uuid = '" + givep.getUniqueId() + "'");
                    } else {
                        config.set("Players." + givep.getName() + "." + args[2]+".day", Integer.parseInt(args[3]));
                        try {
                            config.save(file);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                    List<String> 给予消息 = Main.getInstance().getConfig().getStringList("Settings.GiveGroupMessage");
                    List<String> 收到消息 = Main.getInstance().getConfig().getStringList("Settings.GetGroupMessage");
                    for (String s : 收到消息) {
                        Main.sendMessage(givep,s.replace("%name%", args[2]).replace("%day%", Integer.parseInt(args[3]) + "").replace("%giveday%", Integer.parseInt(args[3]) + "").replace("%player%", givep.getName()));
                    }
                    for (String s : 给予消息) {
                        Main.sendMessage(p,s.replace("%name%", args[2]).replace("%day%", Integer.parseInt(args[3]) + "").replace("%giveday%", Integer.parseInt(args[3]) + "").replace("%player%", givep.getName()));
                    }
                } else {
                    Main.sendLMessage(p,Main.getInstance().getConfig().getStringList("Settings.NoPermission"));
                    return true;
                }
                return true;
            }
        }

        // Reached after a successful player give and by commands whose name is not TaltaRex.
        return true;
    }

    /**
     * Only the top-level keys of Settings.Group are checked, and the match is case-sensitive; a
     * missing section gives false, so with MySQL on, give and set then reject every group.
     */
    private static boolean isConfiguredGroup(String group) {
        ConfigurationSection groups = Main.getInstance().getConfig().getConfigurationSection("Settings.Group");
        return groups != null && groups.getKeys(false).contains(group);
    }

    /**
     * True when args[1] names an online player and args[3] is a whole number of days, as give and
     * set need.
     */
    private static boolean isOnlineWithDays(String[] args) {
        // Examples: 10 and -3 pass, while 3.5 and +3 fail.
        return Bukkit.getPlayer(args[1]) != null && args[3].matches("-?\\d+");
    }

    /**
     * For players the arguments go to Tab unchanged; for the console the first word is dropped
     * before the lookup.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, org.bukkit.command.Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            if (args.length == 1) {
                // Returning null makes Bukkit fall back to its default completion with online
                // player names.
                return null;
            }
            // Example: console arguments give, St become just St.
            args = Arrays.copyOfRange(args, 1, args.length);
        }

        // Candidates come from Tab.getTabList, given the arguments, the command name and whether
        // the sender is op, and are passed with the arguments to Tab.getCompleteList, whose list
        // is returned as is.
        return Tab.getCompleteList(args,Tab.getTabList(args,command.getName(), sender.isOp()));
    }
}
