/*
 * Loads a player's month-card record from MySQL tables named t_players_<group>, or from Data.yml,
 * depending on Settings.Mysql.enable. The UUID-only constructor builds the list of groups the
 * player can still claim, creating one per-group instance for each candidate. The per-group
 * constructor reads day and the received flag, creating a MySQL row when none exists. It then
 * fills the group's display name and max days from the config. Instances are read-only snapshots:
 * the setters change fields only, never storage.
 */
package TaltaRex.org;

import Mysql.org.SqlUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

public class NewPlayerdata {
      /**
       * Days held in the group; a group is claimable only while this is >= 0.
       */
      private int day;
      /**
       * True once the card has been claimed for this group.
       */
      private boolean ifreceive;
      private OfflinePlayer p;
      private String group;
      private String groupname;
      private int groupmaxday;
      private UUID uuid;

     public List<String> getGroups() {
          return groups;
     }

     public void setGroups(List<String> groups) {
          this.groups = groups;
     }

     /**
      * Set only by the UUID-only constructor; the per-group constructor leaves it null.
      */
     private List<String> groups;

     public NewPlayerdata(UUID uuid) {
          if(Main.getInstance().getConfig().getBoolean("Settings.Mysql.enable")) {
               SqlUtil su = new SqlUtil();
               List<String> groups = new ArrayList<>();
               ConfigurationSection se = Main.getInstance().getConfig().getConfigurationSection("Settings.Group");
               for (String s : se.getKeys(false)) {
                    // Row existence is checked first, so the per-group constructor below never
                    // inserts rows for groups the player isn't in.
                    if(su.select("t_players_" + s,"player","uuid = " + "'" + uuid + "'") != null) {
                         NewPlayerdata npd = new NewPlayerdata(uuid,s);
                         // Keeps the group when day >= 0 and the card is unclaimed; e.g. day 0
                         // unclaimed is kept, day -1 is dropped.
                         if(npd.getDay() >= 0) {
                              if(!npd.isIfreceive()) {
                                   groups.add(s);
                              }
                         }
                    }
               }
               setGroups(groups);
          } else {
               File file = new File(Main.getInstance().getConfig().getString("Settings.DataPath").replace("%current%",Main.getInstance().getDataFolder() + ""),"Data.yml");
               YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
               // YAML candidates are the keys under Players.<name>, using the online player's
               // name; a missing section yields an empty list.
               ConfigurationSection se = config.getConfigurationSection("Players." + Bukkit.getPlayer(uuid).getName());
               List<String> groups = new ArrayList<>();
                for (String s : se == null ? new ArrayList<String>() : se.getKeys(false)) {
                         NewPlayerdata npd = new NewPlayerdata(uuid,s);
                         if(npd.getDay() >= 0) {
                              if(!npd.isIfreceive()) {
                                   groups.add(s);
                              }
                         }
                }
               setGroups(groups);
          }
     }

     public NewPlayerdata(UUID uuid,String group) {
          setUuid(uuid);
          setP(Bukkit.getOfflinePlayer(uuid));
          setGroup(group);
          if(Main.getInstance().getConfig().getBoolean("Settings.Mysql.enable")) {
               SqlUtil su = new SqlUtil();
               // Inserts a row with the UUID and name so the reads below find one.
               if(su.select("t_players_" + group,"player","uuid = " + "'" +uuid + "'") == null) {
                    //参数（表名和列名，值）
                    su.insertdata("t_players_" + group + "(uuid,player)","'" + uuid + "','" + getP().getName() + "'");
               }
               // Reads are keyed by player name, not UUID; `Boolean.valueOf` is true only for the
               // text "true", case ignored.
               setDay(Integer.parseInt(su.select("t_players_" + group, "day", "player = " + "'" + p.getName() + "'")));
               setIfreceive(Boolean.valueOf(su.select("t_players_" + group, "ifreceive", "player = " + "'" + p.getName() + "'")));
          } else {
               File file = new File(Main.getInstance().getConfig().getString("Settings.DataPath").replace("%current%",Main.getInstance().getDataFolder() + ""),"Data.yml");
               YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
               // Absent YAML keys read as 0 and false, so an unknown entry counts as a claimable
               // group with 0 days.
               setDay(config.getInt("Players." + p.getName() + "." + group + ".day"));
               setIfreceive(config.getBoolean("Players." + p.getName() + "." + group + ".ifreceive"));
          }
          // Display name and max days come from Settings.Group.<group>; absent keys give null and
          // 0.
          setGroupname(Main.getInstance().getConfig().getString("Settings.Group." + group + ".name"));
          setGroupmaxday(Main.getInstance().getConfig().getInt("Settings.Group." + group + ".maxday"));
     }


	public int getDay() {
          return day;
     }

     public void setDay(int day) {
          this.day = day;
     }

     public boolean isIfreceive() {
          return ifreceive;
     }

     public void setIfreceive(boolean ifreceive) {
          this.ifreceive = ifreceive;
     }

     public OfflinePlayer getP() {
          return p;
     }

     public void setP(OfflinePlayer p) {
          this.p = p;
     }

     public String getGroup() {
          return group;
     }

     public void setGroup(String group) {
          this.group = group;
     }

     public String getGroupname() {
          return groupname;
     }

     public void setGroupname(String groupname) {
          this.groupname = groupname;
     }

     public int getGroupmaxday() {
          return groupmaxday;
     }

     public void setGroupmaxday(int groupmaxday) {
          this.groupmaxday = groupmaxday;
     }

     public UUID getUuid() {
          return uuid;
     }

     public void setUuid(UUID uuid) {
          this.uuid = uuid;
     }


}
